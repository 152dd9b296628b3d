/*
 * Loads a list through ApiRequests.requestHomeFeed and shows it in a RecyclerView through a
 * ModelAdapter. The list is loaded once, in initData, and this class does not reload it on
 * restart. A tap that ClickFilter lets through opens ModelActivity. It passes the tapped item's
 * fields, together with AppConfig.modelUrl and a fixed title, as intent extras.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.ModelAdapter;
import com.example.hjh.childhood.bean.resultback.ModelBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.ClickFilter;

public class AllModelActivity extends BaseActivity {
    @BindView(R.id.rv_model)
    RecyclerView rvModel;
    @BindView(R.id.titletext)
    TextView titletext;
    /**
     * Screens out rapid repeated taps; each click hands it the tapped view's id.
     */
    private ClickFilter clickFilter = new ClickFilter();
     ChildhoodApi apiService;

    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);
        titletext.setText("成长册模板");
        ApiRequests.requestHomeFeed(apiService, new ResultSubscriber<ModelBack>() {
            @Override
            public void onNext(ModelBack result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            private void handleResult(final ModelBack result) {
                if (result.isSuccess) {
                    // On a failed response no adapter is created. The list stays empty, and
                    // nothing is shown to the user beyond what the base subscriber does on errors.
                    final ModelAdapter modelAdapter = new ModelAdapter(result.data, AllModelActivity.this, false);
                    setupRecyclerView(AllModelActivity.this, rvModel, modelAdapter,1);
                    modelAdapter.setModelClickListener(new ModelAdapter.ModelClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if ( ! clickFilter.isFastClick(view.getId())) {
                                Intent intent = new Intent();
                                // Each value is read from result.data at the tapped position. The
                                // listener captures that response, so the extras reflect the list
                                // as it was when it arrived.
                                intent.putExtra("url", AppConfig.modelUrl);
                                intent.putExtra("title", "成长册模板");
                                intent.putExtra("TmplID", result.data.get(position).id);
                                intent.putExtra("Name", result.data.get(position).name);
                                intent.putExtra("Cover", result.data.get(position).cover);
                                intent.putExtra("PageNum", result.data.get(position).pageNum);
                                intent.putExtra("ApplyPage", result.data.get(position).applyPage);
                                // Concatenating with an empty string turns useNum into text, so
                                // this extra is a String, while the other extras keep the types of
                                // their fields.
                                intent.putExtra("useNum", result.data.get(position).useNum+"");
                                intent.putExtra("imageNum", result.data.get(position).imageNum);
                                // Putting title a second time replaces the earlier value with the
                                // same text, so the intent carries a single title.
                                intent.putExtra("title", "成长册模板");
                                intent.setClass(AllModelActivity.this, ModelActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_model;
    }
}
