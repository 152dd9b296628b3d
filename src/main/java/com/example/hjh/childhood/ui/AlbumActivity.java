/*
 * Shows the user's albums in a list with pull-to-refresh, and a background placeholder when there
 * are none. loadAlbums requests page 0 and, on success, installs a new AlbumAdapter2 holding the
 * returned data. It runs at start, on each refresh and whenever the activity restarts. The
 * header's create button opens CreateAlbumActivity.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.AlbumAdapter2;
import com.example.hjh.childhood.bean.Album;
import com.example.hjh.childhood.bean.ReadAlbum;
import com.example.hjh.childhood.bean.resultback.GetReadAlbumBack;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AlbumActivity extends BaseActivity {

    @BindView(R.id.rv_classpic)
    RecyclerView rv_classpic;
    List<ReadAlbum> readAlbums = new ArrayList<>();
    /**
     * Built at field initialisation and installed in initData; loadAlbums later installs a
     * separate adapter in its place.
     */
    AlbumAdapter2 adapter = new AlbumAdapter2(readAlbums, this);
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.displaybg)
    RelativeLayout displaybg;

    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.create)
    TextView create;
    private List<Album> albums = new ArrayList<>();
    /**
     * Starts at 1 and is incremented by loadMoreAlbums after each successful reply.
     */
    private int page = 1;

    @Inject
    ChildhoodApi apiService;

    @Override
    public int getLayoutId() {
        return R.layout.activity_album;
    }

    /**
     * Replaces the field adapter's albums with the returned page rather than appending, then
     * advances page.
     */
    public void loadMoreAlbums() {
        ApiRequests.requestPage(apiService, page, new ResultSubscriber<GetReadAlbumBack>() {

            @Override
            public void onNext(GetReadAlbumBack getReadAlbumBack) {

                System.out.println("***get all album: ***" + getReadAlbumBack.toString());
                if (getReadAlbumBack.isSuccess) {
                    displaybg.setBackgroundResource(R.color.white);
                    page++;

                    if (getReadAlbumBack.data.size() == 0) {
                        rv_classpic.setVisibility(View.GONE);
                        displaybg.setVisibility(View.VISIBLE);
                    } else {
                        rv_classpic.setVisibility(View.VISIBLE);
                        displaybg.setVisibility(View.GONE);
                        readAlbums = getReadAlbumBack.data;
                        adapter.setAlbums(readAlbums);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                showToast("获取相册失败" + e.toString());
                super.onError(e);
            }
        });
    }

    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);
        // The loading indicator is hidden by loadAlbums on success, on a failed reply and on
        // error.
        showLoading(true);
        loadAlbums();
        // The initial adapter is empty until a reply arrives.
        setupRecyclerView(this, rv_classpic, adapter, 1);
        create.setText("新建");
        titletext.setText("我的相册");
        create.setOnClickListener(v -> {
            startActivity(new Intent().setClass(AlbumActivity.this, CreateAlbumActivity.class));
        });
        refresh.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadAlbums();
                // Ends the refresh indicator after a delay of 1000 ms, whether or not the request
                // has finished.
                refresh.finishRefresh(1000);
            }
        });
        // Load-more is turned off, so only pull-to-refresh triggers a reload.
        refresh.setEnableLoadmore(false);

    }

    public void loadAlbums() {
        // Always asks for page 0, so a refresh shows the first page only.
        ApiRequests.requestPage(apiService, 0, new ResultSubscriber<GetReadAlbumBack>() {
            @Override
            public void onNext(GetReadAlbumBack getReadAlbumBack) {
                System.out.println("***get all album: ***" + getReadAlbumBack.toString());
                if (getReadAlbumBack.isSuccess) {
                    displaybg.setBackgroundResource(R.color.white);
                    // An empty list hides the RecyclerView and shows the placeholder background.
                    if (getReadAlbumBack.data.size() == 0) {
                        rv_classpic.setVisibility(View.GONE);
                        displaybg.setVisibility(View.VISIBLE);
                    } else {
                        rv_classpic.setVisibility(View.VISIBLE);
                        displaybg.setVisibility(View.GONE);

                        // A new adapter is created on each load, so the field adapter keeps its
                        // original, empty contents.
                        setupRecyclerView(AlbumActivity.this, rv_classpic, new AlbumAdapter2(getReadAlbumBack.data, AlbumActivity.this), 1);
                    }

                    showLoading(false);
                } else {
                    showLoading(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast("获取相册失败" + e.toString());
                showLoading(false);
                super.onError(e);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user comes back to this screen, for example after creating an album.
        loadAlbums();
    }
}
