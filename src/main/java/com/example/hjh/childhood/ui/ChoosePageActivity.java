/*
 * Shows template pages for the user to pick, filtered by category. initData first fetches the
 * category labels and builds the category strip from three fixed entries plus those labels. It
 * then selects the first entry and calls loadPage, and every later tap on the strip calls loadPage
 * again with a type and a label. loadPage fetches the matching pages and rebuilds the page list,
 * and a tap on a page stores its id and a flag in AppConfig and closes the screen.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.PageGroupAdapter;
import com.example.hjh.childhood.adapter.StickerSortAdapter;
import com.example.hjh.childhood.bean.PageBack;
import com.example.hjh.childhood.bean.Sort;
import com.example.hjh.childhood.bean.resultback.SortBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists template pages by category. The picked page is handed back through
 * AppConfig.selectedPageId and AppConfig.pendingAddPage, not through a result intent.
 */
public class ChoosePageActivity extends BaseActivity {
    /**
     * Filled in by ChoosePageActivity_ViewBinding, which assigns these package-private fields
     * directly by view id.
     */
    @BindView(R.id.titletext) TextView titletext;
    @BindView(R.id.rv_sort) RecyclerView rvSort;
    @BindView(R.id.rv_page) RecyclerView rvPage;

    /**
     * Null until the component injects it at the start of initData, so no request may run before
     * that.
     */
    @Inject
    ChildhoodApi service;

    @Override
    public void initData() {
        // Must run first, because both the request below and loadPage use the injected service.
        MyApplication.getInstance().getAppComponent().inject(this);
        titletext.setText("更多模板");
        service.getDetailList(
                "TemplateSet",
                AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<SortBack>() {
                    @Override
                    public void onNext(SortBack result) {
                        // If the call fails or returns no labels, nothing is shown: no category
                        // strip is built and no pages are loaded.
                        if (result.isSuccess&&result.data.size()!=0) {
                            // The first three entries are fixed filters, the rest are server sort labels
                            final List<String> sorts = new ArrayList<>();
                            sorts.add("全部");
                            sorts.add("最新");
                            sorts.add("热门");
                            for (Sort sort : result.data) {
                                sorts.add(sort.itemName);
                            }
                            final StickerSortAdapter adapter = new StickerSortAdapter(ChoosePageActivity.this, sorts);
                            setupRecyclerView(ChoosePageActivity.this,rvSort,adapter,0);
                            adapter.setOnItemClickListener(new StickerSortAdapter.OnStickerSortClickListener() {
                                @Override
                                public void onItemClick(View view, int postion) {
                                    // Positions 0 to 2 are passed straight through as the type
                                    // with an empty label, and any later position sends type 3
                                    // with that entry's text. For example, with two server labels
                                    // the list has five entries, and tapping position 4 calls
                                    // loadPage(3, second label).
                                    adapter.setSelectedPosition(postion);
                                    if (postion == 0) {
                                        loadPage(0,"");
                                    } else if (postion == 1) {
                                        loadPage(1,"");
                                    } else if (postion == 2) {
                                        loadPage(2,"");
                                    } else {
                                        loadPage(3,sorts.get(postion));
                                    }
                                }
                            });
                            // Marks the first entry and loads its pages, so the screen is filled
                            // before any tap.
                            adapter.setSelectedPosition(0);
                            loadPage(0,"");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                });
    }

    /**
     * Each successful call replaces the page list's adapter with a new one built from the
     * response, so the previous category's pages are dropped. The loading indicator is turned off
     * on success, on failure and on error.
     */
    public void loadPage(int type,String label){
        showLoading(true);
        service.getTemplatePageList(
                type,
                label,
                AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<PageBack>() {
                    @Override
                    public void onNext(PageBack result) {
                        showLoading(false);
                        if(result.isSuccess){
                            PageGroupAdapter pageGroupAdapter=new PageGroupAdapter(result.data,ChoosePageActivity.this);
                            setupRecyclerView(ChoosePageActivity.this,rvPage,pageGroupAdapter, 1);
                            pageGroupAdapter.setPageClickListener(new PageGroupAdapter.PageClickListener() {
                                @Override
                                public void onPageClick(View view, String id) {
                                    // Both values are written before finish(), so they are already
                                    // set as this screen closes.
                                    AppConfig.selectedPageId=id;
                                    AppConfig.pendingAddPage=true;
                                    finish();
                                }
                            });
                        }else{
                            // On a server-side failure the earlier page list stays on screen and
                            // only the message is shown.
                            showToast(result.msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showLoading(false);
                    }

                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_page;
    }

}
