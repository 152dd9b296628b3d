/*
 * Lists albums fetched with ApiRequests.requestRecent in a grid and opens BookActivity for a
 * tapped album. initData injects dependencies and makes the first request, and onRestart repeats
 * it so the grid is rebuilt on return. A tap that ClickFilter lets through stores the album in
 * AppConfig.selectedAlbum. It then passes the album's id, name, state, cover, a task flag and the
 * whole album as JSON in the intent.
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
import com.google.gson.Gson;

public class AllGrowActivity extends BaseActivity {
    @BindView(R.id.grid_book)
    GridView gridBook;
    @BindView(R.id.titletext)
    TextView titletext;

    ChildhoodApi apiService;
    /**
     * Screens out rapid repeated taps; each click hands it the tapped view's id.
     */
    private ClickFilter clickFilter = new ClickFilter();//防快速点击

    @Override
    public void initData() {
        // Injection comes before the request because the request is handed apiService.
        MyApplication.getInstance().getAppComponent().inject(this);
        titletext.setText("我的成长册");
        ApiRequests.requestRecent(apiService, new ResultSubscriber<MyAlbumBack>() {
            @Override
            public void onNext(MyAlbumBack result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            private void handleResult(final MyAlbumBack result) {
                // Only a successful response replaces the adapter; after a failure the grid keeps
                // its previous contents. An empty list still gets an adapter, and unlike
                // AllClassMakeActivity, the grid's visibility is never changed here.
                if (result.isSuccess) {
                    gridBook.setAdapter(new GrowAlbumAdapter(AllGrowActivity.this, result.data, false));
                    gridBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            //防快速点击
                            if ( ! clickFilter.isFastClick(view.getId())) {
                                AppConfig.selectedAlbum = result.data.get(position);
                                Intent intent = new Intent();
                                // The extras use the keys id, Name, fstate, task, Cover and data
                                // with this exact casing, and any reader has to use the same keys.
                                intent.putExtra("id", result.data.get(position).id);
                                intent.putExtra("Name", result.data.get(position).name);
                                intent.putExtra("fstate", result.data.get(position).fState);
                                // task is true only when taskID is non-null and non-empty. null or
                                // an empty string gives false, and any other string gives true.
                                if (result.data.get(position).taskID != null && !result.data.get(position).taskID.equals("")) {
                                    intent.putExtra("task", true);
                                } else {
                                    intent.putExtra("task", false);
                                }
                                intent.putExtra("Cover", result.data.get(position).cover);
                                // Gson serialises the whole album object, so data repeats the
                                // values already sent as separate extras along with the rest of
                                // its fields. A new Gson instance is built on every tap.
                                String remind = new Gson().toJson(result.data.get(position));
                                intent.putExtra("data",remind);
                                startActivity(intent.setClass(AllGrowActivity.this, BookActivity.class));
                            }
                        }
                    });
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
        // This is a copy of the request in initData, so any change to the result or click handling
        // has to be made in both places.
        ApiRequests.requestRecent(apiService, new ResultSubscriber<MyAlbumBack>() {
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
                    gridBook.setAdapter(new GrowAlbumAdapter(AllGrowActivity.this, result.data, false));
                    gridBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            //防快速点击
                            if ( ! clickFilter.isFastClick(view.getId())) {
                                AppConfig.selectedAlbum = result.data.get(position);
                                Intent intent = new Intent();
                                intent.putExtra("id", result.data.get(position).id);
                                intent.putExtra("Name", result.data.get(position).name);
                                intent.putExtra("fstate", result.data.get(position).fState);
                                if (result.data.get(position).taskID != null && !result.data.get(position).taskID.equals("")) {
                                    intent.putExtra("task", true);
                                } else {
                                    intent.putExtra("task", false);
                                }
                                intent.putExtra("Cover", result.data.get(position).cover);
                                String remind = new Gson().toJson(result.data.get(position));
                                intent.putExtra("data",remind);
                                startActivity(intent.setClass(AllGrowActivity.this, BookActivity.class));
                            }
                        }
                    });
                }
            }
        });
    }
}
