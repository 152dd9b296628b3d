/*
 * Shows a timeline of growth entries in one of two modes. When the intent's "action" extra is 1,
 * it shows search results passed in as a JSON list in the "timeline" extra, with pull-to-refresh
 * turned off. Otherwise loadGrowths downloads the user's timelines. It shows up to 10 rows at
 * first and appends 10 more from the same result on each load-more. Pull-to-refresh and onRestart
 * both call loadGrowths again, and each call rebuilds the list and the adapter from scratch.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.GrowthTimelineAdapter;
import com.example.hjh.childhood.bean.Growth;
import com.example.hjh.childhood.bean.resultback.TimeListBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyGrowActivity extends BaseActivity {


    @BindView(R.id.rv_mygrow)
    RecyclerView rvMygrow;
    ChildhoodApi apiService;
    GrowthTimelineAdapter growthAdapter;
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.displaybg)
    RelativeLayout displaybg;
    /**
     * Filled only in search mode, from the intent's JSON.
     */
    List<Growth> searchResults = new ArrayList<>();
    /**
     * Rows shown in the user's own timeline. The current adapter wraps this list, and each
     * load-more appends to it.
     */
    List<Growth> growths = new ArrayList<>();
    @BindView(R.id.bg)
    LinearLayout bg;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * Exclusive end index into the fetched rows shown so far, grown by 10 per load-more.
     */
    private int pageSize = 10;



    @Override
    public int getLayoutId() {
        return R.layout.activity_my_grow;
    }

    @Override
    public void initData() {
        // Sets apiService, which loadGrowths needs.
        MyApplication.getInstance().getAppComponent().visit(MyGrowActivity.this);
        rvMygrow.setHasFixedSize(true);
        rvMygrow.setDrawingCacheEnabled(true);
        rvMygrow.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // With no item animator, rows inserted by load-more appear without animation.
        rvMygrow.setItemAnimator(null);
        //判断是否有搜索参数
        if (getIntent().getIntExtra("action", 0) == 1) {
            titletext.setText("搜索结果");
            Gson gson = new Gson();
            // The TypeToken keeps the List<Growth> element type so Gson builds Growth objects
            // instead of generic maps.
            searchResults = gson.fromJson(getIntent().getStringExtra("timeline"), new TypeToken<List<Growth>>() {
            }.getType());
            rvMygrow.setVisibility(View.VISIBLE);
            displaybg.setVisibility(View.GONE);
            growthAdapter = new GrowthTimelineAdapter(searchResults, MyGrowActivity.this);
            setupRecyclerView(MyGrowActivity.this, rvMygrow, growthAdapter, 1);
            refresh.setEnableRefresh(false);

        } else {
            loadGrowths();
            titletext.setText("我的成长记");
            refresh.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
                @Override
                public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                    loadGrowths();
                    // This is called right after the request starts, so the refresh animation ends
                    // before the new data arrives.
                    refresh.finishRefresh();
                }
            });
        }

    }

    public void loadGrowths() {
        //从网络加载生长
        apiService.getMyTimelines(AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {
            public void onSuccess(final TimeListBack result) {
                //设置已经读取过生长记

                AppConfig.timelineReady = true;
                // timelineReady is set for every response that reaches here, including failed and
                // empty ones.
                if (result.isSuccess && !result.data.isEmpty()) {
                    System.out.println("test size " + result.data.size());
                    rvMygrow.setVisibility(View.VISIBLE);
                    displaybg.setVisibility(View.GONE);
                    bg.setBackgroundResource(R.mipmap.bgline);
                    // The first page is min(10, size) rows. For example, 25 rows give 10 and 7
                    // rows give 7.
                    pageSize = 10 >= result.data.size() ? result.data.size() : 10;
                    // Clearing first stops a refresh or restart reload from duplicating rows that
                    // were already shown.
                    growths.clear();
                    for (int i = 0; i < pageSize; i++) {
                        if (result.data.get(i) != null) {
                            growths.add(result.data.get(i));
                        }
                    }
                    growthAdapter = new GrowthTimelineAdapter(growths, MyGrowActivity.this);
                    setupRecyclerView(MyGrowActivity.this, rvMygrow, growthAdapter, 1);
                    // A refresh may bring rows that an earlier load-more ran out of.
                    refresh.setEnableLoadmore(true);
                    // Restores the footer that an earlier exhausted load-more set to height 0.
                    refresh.setFooterHeight(60);
                    refresh.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
                        @Override
                        public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                            //从已获取的列表中追加下一页
                            pageSize = pageSize + 10;

                            int before = growths.size() - 1;
                            for (int i = pageSize - 10; i < (pageSize < result.data.size() ? pageSize : result.data.size()); i++) {
                                growths.add(result.data.get(i));
                            }
                            int after = growths.size() - 1;
                            growthAdapter.notifyItemRangeInserted(before + 1, after - before);

                            // This is true once fewer rows were available than pageSize asks for.
                            // With 25 fetched rows, the third append has pageSize 30 and after 24,
                            // so load-more turns off. With exactly 20 rows, the third append adds
                            // nothing and then turns it off.
                            if (after < pageSize - 1) {
                                refresh.setEnableLoadmore(false);
                                refresh.setFooterHeight(0.0F);
                            }

                            refresh.finishLoadmore();

                        }
                    });
                } else if (!result.isSuccess) {
                    showToast(result.msg);
                    displaybg.setVisibility(View.VISIBLE);
                    bg.setBackgroundResource(R.color.bg_dark);


                } else if (result.data.size() == 0) {
                    displaybg.setVisibility(View.VISIBLE);
                    bg.setBackgroundResource(R.color.bg_dark);

                }


            }

            @Override
            public void onError(Throwable e) {
                System.out.println(" APP DEBUG: TIME getlist error: " + e.toString());
                // A 401 is recognised by matching the exception's full toString text. Any other
                // error shows its raw text.
                if (e.toString().equals("retrofit2.adapter.rxjava.HttpException: HTTP 401 Unauthorized")) {
                    showToast("用户在别处登录");
                } else
                    showToast(e.toString());
                rvMygrow.setVisibility(View.GONE);
                displaybg.setVisibility(View.VISIBLE);
                bg.setBackgroundResource(R.color.bg_dark);
                // Stops the refresh animation in case this load came from pull-to-refresh.
                refresh.finishRefresh();
                super.onError(e);


            }

            @Override
            public void onNext(Object result) {
                onSuccess((TimeListBack) result);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Detaches the list's child views and empties both data lists before the activity is
        // destroyed.
        rvMygrow.removeAllViews();
        searchResults.clear();
        growths.clear();
        growthAdapter = null;
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only in the user's own timeline mode, and only when AppConfig.growthUpdated is
        // set. Nothing here resets that flag.
        if (AppConfig.growthUpdated && getIntent().getIntExtra("action", 0) != 1) {
            loadGrowths();
        }


    }
}
