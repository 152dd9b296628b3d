/*
 * Lists the user's print orders. initData requests one order list on a background thread and
 * handles the reply on the main thread, where the first orders, up to 10 and skipping null ones,
 * go into a vertical RecyclerView. The rest of that same reply is revealed 10 at a time by
 * load-more, with no further request. pageSize tracks how far into the reply the list has reached.
 * displaybg is shown when the reply is empty or failed and hidden otherwise.
 */
package com.example.hjh.childhood.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.OrderAdapter;
import com.example.hjh.childhood.bean.Order;
import com.example.hjh.childhood.bean.resultback.OrderBack;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.FullyLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrintActivity extends BaseActivity {
    @Inject
    ChildhoodApi apiService;
    @BindView(R.id.rv_print)
    RecyclerView rvPrint;
    /**
     * Rows shown so far; the adapter reads this same list, so every addition needs a matching
     * notify call.
     */
    List<Order> orders = new ArrayList<>();
    @BindView(R.id.displaybg)
    RelativeLayout displaybg;
    /**
     * End index in the reply covered by the list; set from the reply size on load and raised by 10
     * on each load-more.
     */
    int pageSize = 10;
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    @Override
    public int getLayoutId() {
        return R.layout.activity_print;
    }

    /**
     * n goes straight to setOrientation, where 1 is LinearLayoutManager.VERTICAL; nested scrolling
     * is switched off for the list.
     */
    public void setupList(RecyclerView rv, RecyclerView.Adapter a, int n) {
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(n);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(a);
        rv.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick back handler through
        // PrintActivity_ViewBinding.
        ButterKnife.bind(this);

    }

    protected void inject(ScreenVisitor visitor) {
        visitor.visit(this);
    }

    @OnClick(R.id.backlayout)
    void back() {
        finish();
    }

    @Override
    public void initData() {
        // Must come before the request below, which reads apiService.
        inject(MyApplication.getInstance().getAppComponent());
        titletext.setText("我的打印");

        displaybg.setBackgroundResource(R.color.white);
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the views may be changed.
        apiService.getOrderList(false, 10, 1, "1", AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {


                    public void onResult(OrderBack orderBack) {

                        if (orderBack.isSuccess) {
                            rvPrint.setVisibility(View.VISIBLE);

                            // The reply size capped at 10, or 0 for a null list: 25 orders give 10
                            // and 7 give 7. Null entries inside that range are skipped, so orders
                            // can hold fewer rows than pageSize.
                            pageSize = orderBack.data == null ? 0 : (10 >= orderBack.data.size() ? orderBack.data.size() : 10);
                            for (int i = 0; i < pageSize; i++) {
                                if (orderBack.data.get(i) != null) {
                                    orders.add(orderBack.data.get(i));
                                }
                            }
                            OrderAdapter orderAdapter = new OrderAdapter(orders, PrintActivity.this);
                            setupList(rvPrint, orderAdapter, 1);
                            //--------------------------------------------刷新-------------------------------------------------------------------------
                            refresh.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
                                @Override
                                public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                                    // Only ends the pull-to-refresh animation after 1000 ms; the
                                    // list is left as it is.
                                    refresh.finishRefresh(1000);
                                }
                            });
                            refresh.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
                                @Override
                                public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                                    // Worked case with 25 orders: the first load-more raises
                                    // pageSize to 20 and adds indexes 10 to 19; the second raises
                                    // it to 30, but only indexes 20 to 24 exist.
                                    pageSize += 10;

                                    int current = orders.size() - 1;
                                    // Copies from the item after the last shown row up to
                                    // pageSize, stopping at the end of the reply captured in
                                    // orderBack.
                                    for (int i = current + 1; orderBack.data != null && i < (pageSize < orderBack.data.size() ? pageSize : orderBack.data.size()); i++) {
                                        orders.add(orderBack.data.get(i));
                                    }
                                    int addcurrent = orders.size() - 1;
                                    // Tells the adapter exactly which rows were appended; when
                                    // nothing was added the count is 0.
                                    orderAdapter.notifyItemRangeInserted(current + 1, addcurrent - current);
                                    // 已加载全部数据
                                    if (addcurrent < pageSize - 1) {
                                        // Reached when a page came back short of a full 10, as in
                                        // the 25-order case, where the last row index 24 is below
                                        // 29; load-more is then switched off and its footer
                                        // collapsed.
                                        refresh.setEnableLoadmore(false);
                                        refresh.setFooterHeight(0f);
                                    }
                                    // Called on every path, so the load-more indicator always
                                    // stops.
                                    refresh.finishLoadmore();
                                }
                            });


                            displaybg.setBackgroundResource(R.color.white);
                            if (orderBack.data == null || orderBack.data.isEmpty()) {
                                displaybg.setVisibility(View.VISIBLE);
                            } else {
                                displaybg.setVisibility(View.GONE);
                            }
                        } else {
                            rvPrint.setVisibility(View.GONE);
                            showToast("获取列表失败 " + orderBack.msg);

                            displaybg.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("ERROR" + e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each emitted item is cast to OrderBack and handed to onResult; an item
                        // of any other type would throw ClassCastException here.
                        onResult((OrderBack) o);
                    }

                });
    }
}
