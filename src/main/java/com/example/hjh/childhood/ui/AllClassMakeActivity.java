/*
 * Fetches a list of albums with ApiRequests.requestProfile and shows it in a grid, hiding the grid
 * when the list is empty. initData shows a loading indicator, injects dependencies and runs the
 * first request. onRestart runs the same request again without the indicator. A tap that
 * ClickFilter lets through stores the album in the shared AppConfig.selectedAlbum and opens
 * ClassMakeInfoActivity with the album id.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.adapter.GrowAlbumAdapter;
import com.example.hjh.childhood.bean.resultback.MyAlbumBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.ClickFilter;

public class AllClassMakeActivity extends BaseActivity {
    @BindView(R.id.grid_book)
    GridView gridBook;
    @BindView(R.id.titletext)
    TextView titletext;

    ChildhoodApi apiService;
    /**
     * Both click listeners this class creates share this one filter instance, and it is given the
     * tapped view's id on each click.
     */
    private ClickFilter clickFilter = new ClickFilter();//防快速点击

    @Override
    public void initData() {
        // The indicator is turned off in both handleResult and onError, so it clears whether the
        // request succeeds, returns a failure or throws.
        showLoading(true);
        MyApplication.getInstance().getAppComponent().inject(this);
        titletext.setText("我的成长册");
        ApiRequests.requestProfile(apiService, new ResultSubscriber<MyAlbumBack>() {
            @Override
            public void onNext(MyAlbumBack result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable e) {
                showLoading(false);
                super.onError(e);
            }

            private void handleResult(final MyAlbumBack result) {
                showLoading(false);
                if (result.isSuccess) {
                    // An empty list hides the grid. A non-empty list makes it visible again, which
                    // undoes an earlier hide when the grid is refreshed.
                    if (result.data.size() == 0) {
                        gridBook.setVisibility(View.GONE);
                    } else {
                        gridBook.setVisibility(View.VISIBLE);
                    }
                    // The third adapter argument is true on this first load and false on the
                    // reload in onRestart.
                    gridBook.setAdapter(new GrowAlbumAdapter(AllClassMakeActivity.this, result.data, true));
                    gridBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            //防快速点击
                            if ( ! clickFilter.isFastClick(view.getId())) {
                                // selectedAlbum is static and shared across the app. It is set
                                // before startActivity, so it already holds the tapped album when
                                // ClassMakeInfoActivity is launched.
                                AppConfig.selectedAlbum = result.data.get(position);
                                Intent intent = new Intent();
                                // The album's id travels under the key Taskid, so any reader of
                                // this extra has to use that exact key.
                                intent.putExtra("Taskid", result.data.get(position).id);
                                startActivity(intent.setClass(AllClassMakeActivity.this, ClassMakeInfoActivity.class));
                            }
                        }
                    });
                } else {
                    // A failed response shows its msg and leaves the grid's previous adapter and
                    // visibility unchanged.
                    showToast(result.msg);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_grow;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The reload repeats initData's handling with two differences: it shows no loading
        // indicator, and its onError only hands the error to the base subscriber.
        ApiRequests.requestProfile(apiService, new ResultSubscriber<MyAlbumBack>() {
            @Override
            public void onNext(MyAlbumBack result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            private void handleResult(final MyAlbumBack result) {
                if (result.isSuccess) {
                    if (result.data.size() == 0) {
                        gridBook.setVisibility(View.GONE);
                    } else {
                        gridBook.setVisibility(View.VISIBLE);
                    }
                    gridBook.setAdapter(new GrowAlbumAdapter(AllClassMakeActivity.this, result.data, false));
                    gridBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            //防快速点击
                            if ( ! clickFilter.isFastClick(view.getId())) {
                                AppConfig.selectedAlbum = result.data.get(position);
                                Intent intent = new Intent();
                                intent.putExtra("Taskid", result.data.get(position).id);
                                startActivity(intent.setClass(AllClassMakeActivity.this, ClassMakeInfoActivity.class));
                            }
                        }
                    });
                } else {
                    showToast(result.msg);
                }
            }
        });
    }
}
