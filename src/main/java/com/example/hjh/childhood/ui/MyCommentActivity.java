/*
 * Shows the signed-in user's comments as a list paged from a single download. initData injects
 * dependencies, then loadComments requests all comments for AppConfig.userToken on an IO thread
 * and delivers the result on the main thread. The first page of up to 10 rows fills
 * visibleComments, which backs a CommentAdapter. Each load-more appends the next 10 rows from that
 * same fetched result without another request. Tapping a row opens PicActivity for
 * "timeline.picture" comments and TitleActivity for all others. Pull-to-refresh only closes its
 * animation after 1000 ms and does not reload.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.CommentAdapter;
import com.example.hjh.childhood.bean.MyComment;
import com.example.hjh.childhood.bean.resultback.MyCommentBack;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyCommentActivity extends BaseActivity {

    @BindView(R.id.titletext)
    TextView titletext;

    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.displaybg)
    RelativeLayout displaybg;
    /**
     * Nothing in this class assigns apiService, so the inject call must run before any request.
     */
    ChildhoodApi apiService;
    private CommentAdapter commentAdapter;
    private List<MyComment> comments = new ArrayList<>();
    private int pageNumber = 1;
    /**
     * Rows currently handed to the adapter. The adapter keeps this same list, so rows appended
     * here appear once the adapter is notified.
     */
    List<MyComment> visibleComments = new ArrayList<>();
    /**
     * Exclusive end index into the fetched rows for what has been shown so far. It becomes min(10,
     * size) after the first load and grows by 10 on each append.
     */
    int pageSize = 10;

    protected void inject(ScreenVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_comment;
    }

    @Override
    public void initData() {
        // loadComments below uses apiService, so injection has to come first.
        inject(MyApplication.getInstance().getAppComponent());
        titletext.setText("我的评论");

        // The response arrives asynchronously on the main thread after initData returns, so the
        // setEnableLoadmore(false) call below runs first and onSuccess later turns load-more back
        // on.
        loadComments();
        refresh.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                refresh.finishRefresh(1000);
            }
        });

        refresh.setEnableLoadmore(false);
    }

    public void loadComments() {
        apiService.getMyComments(AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {


            @Override
            public void onError(Throwable e) {
                // Shows the error text, then leaves the rest of the handling to ResultSubscriber.
                showToast("获取评论失败" + e.toString());
                super.onError(e);
            }

            // Called from onNext. A response with isSuccess false produces no visible change.
            public void onSuccess(final MyCommentBack result) {

                if (result.isSuccess) {
                    if (result.data.size() > 0) {

                        // The first page is capped at 10 rows. For example, 25 fetched rows give
                        // pageSize 10, and 4 fetched rows give pageSize 4.
                        pageSize = 10 >= result.data.size() ? result.data.size() : 10;
                        for (int i = 0; i < pageSize; i++) {
                            // Null entries in the first page are skipped, so visibleComments can
                            // hold fewer rows than pageSize.
                            if(result.data.get(i)!=null) {
                                visibleComments.add(result.data.get(i));
                            }
                        }
                        // A new adapter is built for each successful response, wrapping the shared
                        // visibleComments list.
                        commentAdapter = new CommentAdapter(visibleComments, MyCommentActivity.this);
                        setupRecyclerView(MyCommentActivity.this, rvComment, commentAdapter, 1);
                        commentAdapter.setCommentClickListener(new CommentAdapter.CommentClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // For pictures, tag is passed as "id" and buid as "picid". For
                                // other types, tag is passed as "url". Position indexes
                                // visibleComments, which matches the adapter's list.
                                if (visibleComments.get(position).buType.equals("timeline.picture")) {
                                    Intent intent = new Intent();
                                    intent.putExtra("id", visibleComments.get(position).tag);
                                    intent.putExtra("picid", visibleComments.get(position).buid);
                                    intent.putExtra("isGrow", 1);
                                    intent.putExtra("isComment", 1);
                                    intent.setClass(
                                            MyCommentActivity.this, PicActivity.class);
                                    MyCommentActivity.this.startActivity(intent);
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("url", visibleComments.get(position).tag);
                                    intent.setClass(MyCommentActivity.this, TitleActivity.class);
                                    MyCommentActivity.this.startActivity(intent);
                                }
                            }
                        });
                        displaybg.setBackgroundResource(R.color.white);
                        if (result.data.size() == 0) {
                            displaybg.setVisibility(View.VISIBLE);
                        } else
                            displaybg.setVisibility(View.GONE);

                        // Load-more is allowed only once there are fetched rows to page through.
                        refresh.setEnableLoadmore(true);
                        refresh.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
                            @Override
                            public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                                //从已获取的列表中追加下一页
                                pageSize = pageSize + 10;

                                // before is the index of the last shown row. Appending resumes at
                                // the first fetched index not yet read and stops at
                                // min(pageSize, size). With 25 fetched and 10 shown, pageSize
                                // becomes 20 and indices 10 to 19 are added; the next append adds
                                // 20 to 24.
                                int before = visibleComments.size() - 1;
                                for (int i = pageSize - 10; i < (pageSize < result.data.size() ? pageSize : result.data.size()); i++) {
                                    visibleComments.add(result.data.get(i));
                                }
                                int after = visibleComments.size() - 1;
                                // before + 1 is the adapter position of the first new row, and
                                // after - before is the number of rows added. With 10 shown and 10
                                // added, this notifies range 10 with a count of 10.
                                commentAdapter.notifyItemRangeInserted(before + 1, after - before);

                                // True once the fetched rows run out. In the example above, the
                                // third append ends with 25 fetched while pageSize is 30.
                                if (result.data.size() < pageSize) {
                                    // A zero footer height hides the load-more footer once no rows
                                    // remain.
                                    refresh.setEnableLoadmore(false);
                                    refresh.setFooterHeight(0.0F);
                                }

                                // Ends the load-more animation whether or not rows were added.
                                refresh.finishLoadmore();


                            }
                        });
                    } else {
                        // A successful but empty response shows the row count and the white
                        // empty-state view.
                        showToast("评论数目：" + result.data.size());
                        displaybg.setBackgroundResource(R.color.white);
                        displaybg.setVisibility(View.VISIBLE);


                    }

                }

            }

            @Override
            public void onNext(Object result) {
                // Every emitted item is treated as a MyCommentBack and handed to onSuccess.
                onSuccess((MyCommentBack) result);
            }
        });

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Fills the @BindView fields through MyCommentActivity_ViewBinding.
        ButterKnife.bind(this);
    }
}
