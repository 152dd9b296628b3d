/*
 * Shows a timeline of Growth entries under a grid of top pictures, both fetched through
 * ChildhoodApi. initViews injects service, reads the stored user token, wires the refresh,
 * load-more and navigation clicks, and calls loadTopList. loadTopList fills the grid, empties
 * growthList and calls loadTimeList with the current time in seconds; that reply replaces the list
 * and the adapter. loadMoreTimes pages on from the last entry's createDateTick. onResume and
 * refreshReceiver react to static AppConfig flags, such as a scanned QR code or an updated, added
 * or changed growth entry, and clear each flag they handle.
 */
package com.example.hjh.childhood.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.GrowthTimelineAdapter;
import com.example.hjh.childhood.adapter.PictureGridAdapter;
import com.example.hjh.childhood.bean.Growth;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.GetReadAlbumBack;
import com.example.hjh.childhood.bean.resultback.TimeListBack;
import com.example.hjh.childhood.bean.resultback.TopListBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.AlbumActivity;
import com.example.hjh.childhood.ui.AlbumDetailActivity;
import com.example.hjh.childhood.ui.ChooseChildActivity;
import com.example.hjh.childhood.ui.ChooseIdentityActivity;
import com.example.hjh.childhood.ui.LoginActivity;
import com.example.hjh.childhood.ui.ScanActivity;
import com.example.hjh.childhood.ui.SearchActivity;
import com.example.hjh.childhood.ui.base.BaseFragment;
import com.example.hjh.childhood.ui.view.MyGridView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.ArrayList;
import java.util.List;

public class TimeFragment extends BaseFragment {

    /**
     * Assigned by TimeFragment_MembersInjector.injectMembers. Every ApiRequests call in this class
     * receives it, so it must be set before any request is made.
     */
    ChildhoodApi service;

    @BindView(R.id.showtop)
    MyGridView showtop;
    /**
     * Null until the first timeline reply. loadTimeList builds a new one whenever it swaps in a
     * fresh list, while loadMoreTimes and onResume notify or update it in place.
     */
    private GrowthTimelineAdapter adapter;
    @BindView(R.id.rv_time)
    RecyclerView rvTime;

    /**
     * The entries on screen. loadTimeList replaces the reference with the reply's list,
     * loadMoreTimes appends to it, onResume inserts at index 0, and loadTopList empties it. Its
     * last element's createDateTick is the paging cursor.
     */
    private List<Growth> growthList = new ArrayList<>();
    @BindView(R.id.closeview2)
    View closeview2;
    @BindView(R.id.closelayout)
    LinearLayout closelayout;
    @BindView(R.id.sort)
    LinearLayout sort;
    @BindView(R.id.mysc)
    ScrollView sc;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.album)
    LinearLayout album;
    @BindView(R.id.displaybg)
    RelativeLayout displaybg;
    @BindView(R.id.tosearch)
    TextView tosearch;
    @BindView(R.id.loadtext)
    ClassicsFooter loadtext;
    @BindView(R.id.moretext)
    TextView moretext;

    /**
     * Passes this fragment to the visitor, whose visit overload is chosen by the static type
     * TimeFragment. initViews calls it first so that service is set before loadTopList sends a
     * request.
     */
    protected void injectComponent(ScreenVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_time;
    }

    /**
     * Requests timeline entries for the createDateTick cursor, given as a decimal string of
     * seconds. The reply, or an error, always hides the loading indicator.
     */
    public void loadTimeList(String createDateTick) {
        ApiRequests.requestClassInfo(service, createDateTick, new ResultSubscriber() {
            public void onResult(TimeListBack getTimeListBack) {
                // Built on the first reply, even a failed one, so onResume finds an adapter once
                // any reply has arrived.
                if (adapter == null) adapter = new GrowthTimelineAdapter(growthList, getActivity());
                AppConfig.timelineReady = true;
                // A successful reply with entries not all held already replaces the list. A
                // failure shows msg. A successful empty reply shows the empty background and turns
                // off load-more. A successful reply whose entries are all held already changes
                // nothing on screen.
                if (getTimeListBack.isSuccess && !growthList.containsAll(getTimeListBack.data) && !getTimeListBack.data.isEmpty()) {
                    growthList.clear();
                    rvTime.setVisibility(View.VISIBLE);
                    growthList = getTimeListBack.data;
                    displaybg.setVisibility(View.GONE);
                    sc.setBackgroundResource(R.mipmap.bgline);
                    refresh.setEnableLoadmore(true);
                    // Load-more stays off for short replies: with 2 entries it is disabled, and
                    // with 3 or more it is enabled.
                    if (growthList.size() < 3) refresh.setEnableLoadmore(false);
                    else refresh.setEnableLoadmore(true);
                    adapter = new GrowthTimelineAdapter(growthList, getActivity());
                    // The new adapter is attached to rvTime through the base class helper, with
                    // the last argument 1 passed as given.
                    setupRecyclerView(getActivity(), rvTime, adapter, 1);
                } else if (!getTimeListBack.isSuccess) {
                    showToast(getTimeListBack.msg);
                } else if (getTimeListBack.data.size() == 0) {
                    rvTime.setVisibility(View.GONE);
                    displaybg.setVisibility(View.VISIBLE);
                    sc.setBackgroundResource(R.color.bg_dark);
                    refresh.setEnableLoadmore(false);
                }
                showLoading(false);
            }

            @Override
            public void onNext(Object o) {
                onResult((TimeListBack) o);
            }

            @Override
            public void onError(Throwable e) {
                // The toast is skipped only for an error whose text equals the 401 message.
                // Load-more is turned off and loading is hidden for every error.
                if (!e.toString().equals("retrofit2.adapter.rxjava.HttpException: HTTP 401 Unauthorized"))
                    showToast((e.toString()));
                refresh.setEnableLoadmore(false);
                showLoading(false);
                super.onError(e);
            }
        });
    }

    @Override
    public void initViews() {
        injectComponent(MyApplication.getInstance().getAppComponent());
        // The loading indicator stays up until a loadTimeList reply or error hides it.
        showLoading(true);
        loadTopList();
        try {
            // The token comes from the first stored User. With none stored, get(0) throws, so
            // LoginActivity opens and the host activity finishes; the rest of initViews still
            // runs.
            AppConfig.userToken = MyApplication.db.query(User.class).get(0).getToken();
        } catch (IndexOutOfBoundsException e) {
            startActivity(new Intent().setClass(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
        displaybg.setVisibility(View.GONE);
        sc.setBackgroundResource(R.mipmap.bgline);
        rvTime.setHasFixedSize(true);
        // Load-more starts off. Only a timeline reply with 3 or more entries turns it on.
        refresh.setEnableLoadmore(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {//刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadTopList();
                // finishRefresh runs at once, not when the replies arrive, so the pull indicator
                // closes before the data changes.
                refresh.finishRefresh();
            }
        });

        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {//加载更多
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadMoreTimes();
                // finishLoadmore likewise runs before the page reply arrives.
                refresh.finishLoadmore();
            }
        });

        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(getActivity(), AlbumActivity.class));
            }
        });

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(getActivity(), ScanActivity.class));
            }
        });

        // loadReadAlbum runs 2000 ms later on a Handler bound to the thread running initViews.
        // Until that reply succeeds, moretext has no click listener.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadReadAlbum();
            }
        }, 2000);

        tosearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(getActivity(), SearchActivity.class));
            }
        });
        rvTime.setHasFixedSize(true);
        rvTime.setDrawingCacheEnabled(true);
        rvTime.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rvTime.setItemAnimator(null);
    }

    /**
     * Fetches page 1 of albums. On success moretext gets a listener that captures this reply, so
     * every later click uses this reply's data. On failure a toast shows a fixed prefix followed
     * by msg or the error text.
     */
    public void loadReadAlbum() {
        ApiRequests.requestPage(service, 1, new ResultSubscriber() {
            public void onResult(final GetReadAlbumBack getTimeListBack) {
                if (getTimeListBack.isSuccess) {
                    moretext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The first album of the first entry, sent as JSON under "album";
                            // with no album there is nothing to open.
                            if (getTimeListBack.data.get(0).album.isEmpty()) {
                                return;
                            }
                            Gson gson = new Gson();
                            Intent intent = new Intent();
                            intent.putExtra("album", gson.toJson(getTimeListBack.data.get(0).album.get(0)));
                            startActivity(intent.setClass(getActivity(), AlbumDetailActivity.class));
                        }
                    });
                } else showToast("获取相册失败" + getTimeListBack.msg);
            }

            @Override
            public void onNext(Object o) {
                onResult((GetReadAlbumBack) o);
            }

            @Override
            public void onError(Throwable e) {
                showToast("获取相册失败" + e.toString());
                super.onError(e);
            }
        });
    }

    /**
     * Refreshes the picture grid and restarts the timeline from now. The timeline request goes out
     * without waiting for the grid reply. A grid failure only shows msg, while a grid error hides
     * the timeline, shows the empty background, disables load-more and hides loading.
     */
    public void loadTopList() {
        ApiRequests.requestTopList(service, new ResultSubscriber() {
            public void onResult(TopListBack getTopListBack) {
                if (getTopListBack.isSuccess) {
                    PictureGridAdapter pictureAdapter = new PictureGridAdapter(getActivity(), getTopListBack.data, false);
                    showtop.setAdapter(pictureAdapter);
                } else {
                    showToast(getTopListBack.msg);
                }
            }

            @Override
            public void onNext(Object o) {
                onResult((TopListBack) o);
            }

            @Override
            public void onError(Throwable e) {
                rvTime.setVisibility(View.GONE);
                displaybg.setVisibility(View.VISIBLE);
                sc.setBackgroundResource(R.color.bg_dark);
                refresh.setEnableLoadmore(false);
                showLoading(false);
                super.onError(e);
            }
        });
        // Emptying first means loadTimeList's containsAll check never skips the fresh reply.
        // An empty list is left alone, so no notification runs when growthAdded calls this off
        // the main thread.
        if (!growthList.isEmpty()) {
            growthList.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        // The cursor is the current time in whole seconds, for example 12345678 ms becomes
        // "12345".
        loadTimeList(String.valueOf(System.currentTimeMillis() / 1000));
    }

    /**
     * Pages on from the last entry held, using its createDateTick as the cursor. An empty list
     * returns at once because there is no cursor to send.
     */
    public void loadMoreTimes() {
        if (growthList.isEmpty()) return;
        ApiRequests.requestClassInfo(service, String.valueOf(growthList.get(growthList.size() - 1).createDateTick), new ResultSubscriber() {
            public void onResult(TimeListBack getTimeListBack) {
                // Successful non-empty pages are appended. An empty successful page disables
                // load-more, so paging stops at the end of the data. A failure shows msg and
                // leaves load-more as it was.
                if (getTimeListBack.isSuccess && !getTimeListBack.data.isEmpty()) {
                    rvTime.setVisibility(View.VISIBLE);
                    int position;
                    // The former last item is rebound and the new ones are inserted after it. With
                    // 10 items held and 5 new, 9 is changed and 10 to 14 are inserted.
                    if (growthList.size() > 0) position = growthList.size();
                    else position = 0;
                    growthList.addAll(getTimeListBack.data);
                    if (position > 0) adapter.notifyItemChanged(position - 1);
                    adapter.notifyItemRangeInserted(position, growthList.size() - position);
                } else if (!getTimeListBack.isSuccess) {
                    showToast(getTimeListBack.msg);
                } else if (getTimeListBack.data.size() == 0) {
                    refresh.setEnableLoadmore(false);
                }
            }

            @Override
            public void onNext(Object o) {
                onResult((TimeListBack) o);
            }

            @Override
            public void onError(Throwable e) {
                // Any paging error hides rvTime, shows the empty background and turns off
                // load-more, even with entries already held.
                rvTime.setVisibility(View.GONE);
                displaybg.setVisibility(View.VISIBLE);
                sc.setBackgroundResource(R.color.bg_dark);
                refresh.setEnableLoadmore(false);
                super.onError(e);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.qrScanned) {
            AppConfig.qrScanned = false;
            // Type 0 opens identity choice with selectedIdentity untouched.
            if (AppConfig.scannedCode.QRInfo.Type == 0) {
                startActivity(new Intent().setClass(getActivity(), ChooseIdentityActivity.class));
            } else {
                // Any type other than 0 opens child selection with selectedIdentity set to 1.
                AppConfig.selectedIdentity = 1;
                startActivity(new Intent().setClass(getActivity(), ChooseChildActivity.class));
            }
        }
        // The growth flags are handled only after a timeline reply has set timelineReady. Until
        // then they stay set for a later resume.
        if (AppConfig.timelineReady) {
            // An updated entry triggers a full reload of the grid and the timeline.
            if (AppConfig.growthUpdated) {
                displaybg.setVisibility(View.GONE);
                sc.setBackgroundResource(R.mipmap.bgline);
                loadTopList();
                AppConfig.growthUpdated = false;
            }
            // A changed list only renotifies the adapter over growthList as it stands; nothing is
            // refetched.
            if (AppConfig.growthListChanged) {
                AppConfig.growthListChanged = false;
                System.out.println(growthList.size());
                if (adapter != null) adapter.notifyDataSetChanged();
            }
            if (AppConfig.growthAdded) {
                AppConfig.growthAdded = false;
                displaybg.setVisibility(View.GONE);
                sc.setBackgroundResource(R.mipmap.bgline);
                // With no entries shown, the whole list is reloaded. Otherwise AppConfig.newGrowth
                // is put at the top and cleared after setData, so it cannot be added twice.
                if (growthList.size() == 0) {//没有正在显示的成长帖 重新加载列表
                    showLoading(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadTopList();
                        }
                    }).start();
                } else {
                    growthList.add(0, AppConfig.newGrowth);
                    adapter.setData(growthList);
                    AppConfig.newGrowth = null;
                }
                // This grid request runs in both branches and handles results the same way as in
                // loadTopList, except that it does not hide loading.
                ApiRequests.requestTopList(service, new ResultSubscriber() {
                    public void onResult(TopListBack getTopListBack) {
                        if (getTopListBack.isSuccess) {
                            PictureGridAdapter pictureAdapter = new PictureGridAdapter(getActivity(), getTopListBack.data, false);
                            showtop.setAdapter(pictureAdapter);
                        } else {
                            showToast(getTopListBack.msg);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((TopListBack) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        rvTime.setVisibility(View.GONE);
                        displaybg.setVisibility(View.VISIBLE);
                        sc.setBackgroundResource(R.color.bg_dark);
                        refresh.setEnableLoadmore(false);
                        super.onError(e);
                    }
                });
            }
        }
    }

    /**
     * Reloads the grid and timeline on a "fab" action and clears growthUpdated, so onResume does
     * not reload again. After its first broadcast of any action, it unregisters itself from the
     * delivering context.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("fab")) {
                loadTopList();
                AppConfig.growthUpdated = false;
            }
            context.unregisterReceiver(this);
        }
    };
}
