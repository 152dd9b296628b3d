/*
 * Loads a list of children through ApiRequests.requestUserInfo and shows it in a grid under a
 * fixed title. initData injects dependencies and starts the first load. onRestart repeats the
 * load, so the grid is rebuilt whenever the activity comes back to the front. Tapping a child's
 * cell opens ChildActivity with that cell's index, and tapping a position past the last child
 * opens AddChildActivity.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.ChildAdapter2;
import com.example.hjh.childhood.bean.resultback.GetChildBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;

public class AllChildActivity extends BaseActivity {
    @BindView(R.id.grid_child)
    GridView gridChild;
    @BindView(R.id.titletext)
    TextView titletext;
     ChildhoodApi apiService;
    @Override
    public void initData() {
        // Injection runs before loadChildren because the request is handed apiService.
        MyApplication.getInstance().getAppComponent().inject(this);
        titletext.setText("我的孩子");
        loadChildren();
    }
    /**
     * Each call builds a new adapter and a new click listener from the fresh result, replacing the
     * previous ones. If the response reports failure, the grid keeps whatever it showed before.
     */
    public void loadChildren() {
        ApiRequests.requestUserInfo(apiService, new ResultSubscriber<GetChildBack>() {
            @Override
            public void onNext(GetChildBack result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After the base subscriber's own error handling, the toast shows the exception
                // text.
                showToast("ERROR" + e.toString());
            }

            private void handleResult(final GetChildBack result) {
                if (result.isSuccess) {
                    gridChild.setAdapter(new ChildAdapter2(AllChildActivity.this, result.data));
                    gridChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Positions below the list size are children. Any later position is
                            // treated as the add cell: with three children listed, positions 0 to
                            // 2 open ChildActivity and position 3 opens AddChildActivity. The
                            // index extra carries the position within result.data.
                            if (position < result.data.size()) {
                                Intent intent = new Intent();
                                intent.putExtra("index", position);
                                startActivity(intent.setClass(AllChildActivity.this, ChildActivity.class));

                            } else {
                                startActivity(new Intent().setClass(AllChildActivity.this, AddChildActivity.class));
                            }

                        }
                    });
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_child;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onRestart() {
        // Reloading here rebuilds the grid each time the activity restarts, including after
        // returning from ChildActivity or AddChildActivity.
        loadChildren();
        super.onRestart();
    }
}
