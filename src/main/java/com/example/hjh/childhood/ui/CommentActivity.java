/*
 * Shows the comments and likes of one timeline picture and lets the user comment, reply, delete a
 * comment and like the picture. The picture arrives as JSON in the "pic" extra, with a separate
 * "id" extra. initData parses it, shows its stored counts, then starts loadComments and loadLikes,
 * whose server lists overwrite those counts. Each write goes to apiService on the io scheduler; on
 * success it reloads the affected list and sets AppConfig.growthUpdated. replyToId links a tapped
 * comment to the next send, which becomes a reply when the text looks like "@name:…".
 */
package com.example.hjh.childhood.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.CommentAdapter2;
import com.example.hjh.childhood.adapter.PeopleAdapter;
import com.example.hjh.childhood.bean.Collections;
import com.example.hjh.childhood.bean.Gpicture;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.CollectionsBack;
import com.example.hjh.childhood.bean.resultback.GetCommentBack;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.bean.resultback.StringBack;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.DateUtil;
import com.example.hjh.childhood.util.FullyLinearLayoutManager;
import com.example.hjh.childhood.util.GridSpacingDecoration;
import com.google.gson.Gson;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentActivity extends BaseActivity {
    @Inject
    ChildhoodApi apiService;
    @BindView(R.id.comment_text)
    EditText comment;
    @BindView(R.id.send)
    ImageView send;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.like)
    RelativeLayout like;
    @BindView(R.id.peoplecount)
    TextView peoplecount;
    @BindView(R.id.grid_people)
    RecyclerView gridPeople;
    @BindView(R.id.displaybg)
    RelativeLayout displaybg;
    @BindView(R.id.likelayout)
    LinearLayout likelayout;
    @BindView(R.id.bgimg)
    ImageView bgimg;
    @BindView(R.id.showcontent)
    TextView showcontent;
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.comment_count)
    TextView commentcount;
    @BindView(R.id.like_count)
    TextView likeCount;
    @BindView(R.id.comment_img)
    ImageView comment_img;
    /**
     * Parsed from the "pic" extra. Its id keys every load and write, and its counts seed
     * refreshCounts.
     */
    private Gpicture picture;
    /**
     * Taken from the "id" extra and passed together with picture.id to the like, comment and reply
     * calls.
     */
    private String pictureId;
    /**
     * The latest like list from loadLikes, handed to PeopleAdapter.
     */
    private List<Collections> collections;
    @BindView(R.id.like_img)
    ImageView like_img;
    /**
     * Id of the last comment tapped in the list. It is empty until a comment is tapped and is not
     * reset after a send.
     */
    private String replyToId = "";

    @OnClick(R.id.backlayout)
    void back() {
        finish();
    }

    protected void inject(ScreenVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public void initData() {
        inject(MyApplication.getInstance().getAppComponent());
        String pic = getIntent().getStringExtra("pic");
        pictureId = getIntent().getStringExtra("id");
        // The loads start right after parsing. Until the server lists arrive, refreshCounts shows
        // the counts carried in the JSON.
        picture = new Gson().fromJson(pic, Gpicture.class);
        loadComments();
        loadLikes();
        refreshCounts();
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text such as "@name:thanks" is sent as a reply to replyToId. Anything else, such
                // as "thanks" or "@name" with no colon, is sent as a plain comment.
                if (comment.getText().toString().startsWith("@") && comment.getText().toString().contains(":")) {
                    sendReply(replyToId);
                } else {
                    sendComment();
                }
            }
        });

        // The title is set only for a non-null, non-empty date, so DateUtil.formatDate always gets
        // a value.
        if (picture.createDate != null && !picture.createDate.equals("")) {
            titletext.setText(DateUtil.formatDate(picture.createDate));
        }
        showcontent.setText("快来发表你的评论吧");
        bgimg.setVisibility(View.GONE);
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike();
            }
        });
    }

    /**
     * Sets both counters from the picture's own commentNum and collectNum. A zero count shows the
     * plain icon and hides the number. For example, commentNum 3 shows comment_greeno with "3",
     * while collectNum 0 shows like_green and no number.
     */
    public void refreshCounts() {
        commentcount.setText(String.valueOf(picture.commentNum));
        likeCount.setText(String.valueOf(picture.collectNum));
        if (picture.commentNum == 0) {
            comment_img.setImageResource(R.drawable.comment_green);
            commentcount.setVisibility(View.GONE);
        } else {
            comment_img.setImageResource(R.drawable.comment_greeno);
            commentcount.setVisibility(View.VISIBLE);
        }
        if (picture.collectNum == 0) {
            like_img.setImageResource(R.drawable.like_green);
            likeCount.setVisibility(View.GONE);
        } else {
            like_img.setImageResource(R.drawable.like_greeno);
            likeCount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment;
    }

    /**
     * Sends addCollection for this picture. On success it shows the filled icon at once and
     * reloads the likes, whose result sets the final icon and count. A failed result only shows
     * the server message.
     */
    public void toggleLike() {
        apiService.addCollection("timeline.picture", picture.id, pictureId, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<StringBack>() {
                    @Override
                    public void onError(Throwable e) {
                        showToast(e.toString());
                        super.onError(e);
                    }

                    @Override
                    public void onNext(StringBack result) {
                        if (result.isSuccess) {
                            AppConfig.growthUpdated = true;
                            like_img.setImageResource(R.drawable.like_greeno);
                            likeCount.setVisibility(View.VISIBLE);
                            loadLikes();
                        } else {
                            showToast(result.msg);
                        }
                    }
                });
    }

    /**
     * Fetches the comment list, rebuilds its adapter, and wires delete and reply-on-tap. It then
     * sets the empty view, the count and the comment icon from the list. A result with isSuccess
     * false changes nothing on screen.
     */
    private void loadComments() {
        apiService.getComments(picture.id, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GetCommentBack>() {
                    @Override
                    public void onNext(final GetCommentBack result) {
                        System.out.println("***get all comment: ***" + result.data.toString());
                        if (result.isSuccess) {
                            final CommentAdapter2 adapter = new CommentAdapter2(result.data, CommentActivity.this);
                            // Type 1 makes the list vertical; see setupRecyclerView.
                            setupRecyclerView(rvComment, adapter, 1, 0, false);
                            adapter.setOnCommentClickListener(new CommentAdapter2.OnCommentClickListener() {
                                @Override
                                public void onDeleteClick(final int position) {
                                    new AlertDialog.Builder(CommentActivity.this).setTitle("提示")
                                            .setMessage("是否确认删除")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The id is read from this response's list, so
                                                    // position refers to the list the adapter was built
                                                    // from.
                                                    deleteComment(result.data.get(position).id);
                                                }
                                            })
                                            .setNegativeButton("取消", null).show();
                                }

                                @Override
                                public void onItemClick(View view, int position) {
                                    //自动唤起键盘
                                    InputMethodManager imm = (InputMethodManager) comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    if (imm != null) {
                                        comment.requestFocus();
                                        imm.showSoftInput(comment, 0);
                                    }
                                    comment.setText("");
                                    //将EditText内容设为@a,a为发送评论的人名
                                    comment.setText("@" + result.data.get(position).userName + ":");
                                    //将光标设置在文本末尾，实际上是将光标移动EditText字数那么多的位置，以保证不会异常
                                    comment.setSelection(comment.getText().toString().length());
                                    //得到被回复评论的id
                                    replyToId = result.data.get(position).id;
                                }
                            });
                            // displaybg is shown only when the list is empty.
                            displaybg.setBackgroundResource(R.color.white);
                            if (result.data.size() == 0) {
                                displaybg.setVisibility(View.VISIBLE);
                            } else {
                                displaybg.setVisibility(View.GONE);
                            }
                            // The first stored User row is taken as the current user, so at least
                            // one stored User row is needed here.
                            User user = MyApplication.db.query(User.class).get(0);
                            commentcount.setText(String.valueOf(result.data.size()));
                            if (result.data.size() == 0) {
                                commentcount.setVisibility(View.GONE);
                            } else {
                                commentcount.setVisibility(View.VISIBLE);
                            }
                            // Stops at the first comment by the current user and shows
                            // comment_greeno; each earlier mismatch sets comment_green. With
                            // comments [other, mine, other], the icon goes green, then greeno, and
                            // the loop returns. An empty list leaves the icon as refreshCounts set
                            // it.
                            for (int i = 0; i < result.data.size(); i++) {
                                if (result.data.get(i).userID.equals(user.getUserID())) {
                                    comment_img.setImageResource(R.drawable.comment_greeno);
                                    return;
                                } else {
                                    comment_img.setImageResource(R.drawable.comment_green);
                                }
                            }
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("***get all comment error: ***" + e.toString());
                        super.onError(e);
                    }
                });
    }

    /**
     * Fetches who liked the picture and stores the list in collections. It then updates the like
     * count, the icon and the horizontal people row.
     */
    private void loadLikes() {
        apiService.getCollectionPictures(AppConfig.userToken, picture.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<CollectionsBack>() {
                    @Override
                    public void onNext(CollectionsBack result) {
                        if (result.isSuccess) {
                            collections = result.data;
                            try {
                                likeCount.setText(String.valueOf(result.data.size()));
                                if (result.data.size() != 0 && result.data != null) {
                                    User user = MyApplication.db.query(User.class).get(0);
                                    // Ends on like_greeno if the current user is in the list, else
                                    // on like_green. The count is shown either way because the
                                    // list is non-empty here.
                                    for (int i = 0; i < result.data.size(); i++) {
                                        if (result.data.get(i).userID.equals(user.getUserID())) {
                                            like_img.setImageResource(R.drawable.like_greeno);
                                            likeCount.setVisibility(View.VISIBLE);
                                            break;
                                        }
                                        like_img.setImageResource(R.drawable.like_green);
                                        likeCount.setVisibility(View.VISIBLE);
                                    }
                                    likelayout.setVisibility(View.VISIBLE);
                                    peoplecount.setText(result.data.size() + "人喜欢");
                                    // Liked users are shown as a horizontal row in gridPeople.
                                    FullyLinearLayoutManager rc = new FullyLinearLayoutManager(CommentActivity.this);
                                    rc.setOrientation(LinearLayoutManager.HORIZONTAL);
                                    gridPeople.setLayoutManager(rc);
                                    gridPeople.setAdapter(new PeopleAdapter(collections, CommentActivity.this));
                                } else {
                                    // An empty list hides the people row and the count and shows
                                    // the plain icon.
                                    likelayout.setVisibility(View.GONE);
                                    like_img.setImageResource(R.drawable.like_green);
                                    likeCount.setVisibility(View.GONE);
                                }
                            } catch (NullPointerException e) {
                                likelayout.setVisibility(View.GONE);
                                peoplecount.setText("0人喜欢");
                                like_img.setImageResource(R.drawable.like_green);
                                likeCount.setVisibility(View.GONE);
                            }
                        } else {
                            // A failed result hides the people row but leaves the icon and count
                            // as they were.
                            likelayout.setVisibility(View.GONE);
                            showToast("获取收藏列表失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Posts the whole input text as a comment. On success it clears the input, reloads the
     * comments and sets AppConfig.growthUpdated.
     */
    private void sendComment() {
        apiService.addComment("timeline.picture", picture.id, pictureId, picture.viewPath, comment.getText().toString(), AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<NullBack>() {
                    @Override
                    public void onError(Throwable e) {
                        showToast(e.toString());
                        super.onError(e);
                    }

                    @Override
                    public void onNext(NullBack result) {
                        System.out.println("***get all comment: ***" + result.isSuccess + result.msg);
                        if (result.isSuccess) {
                            comment.setText("");
                            showToast("评论成功");
                            loadComments();
                            // The count is shown before the reload answers; loadComments hides it
                            // again if the list comes back empty.
                            commentcount.setVisibility(View.VISIBLE);
                            AppConfig.growthUpdated = true;
                        } else {
                            showToast("评论失败  " + result.msg);
                        }
                    }
                });
    }

    /**
     * Builds a FullyLinearLayoutManager whose orientation is type, where 1 is
     * LinearLayoutManager.VERTICAL and 0 is HORIZONTAL. zhu and boo are passed on to
     * GridSpacingDecoration.
     */
    public void setupRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter, int type, int zhu, boolean boo) {
        FullyLinearLayoutManager rc = new FullyLinearLayoutManager(this);
        rc.setOrientation(type);
        recyclerView.setLayoutManager(rc);
        recyclerView.addItemDecoration(new GridSpacingDecoration(zhu, boo, true));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Deletes one comment by id after the dialog is confirmed. On success it clears the input and
     * reloads the list, which also refreshes the count and icon.
     */
    private void deleteComment(String id) {
        apiService.deleteComment(id, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<NullBack>() {
                    @Override
                    public void onError(Throwable e) {
                        showToast(e.toString());
                        super.onError(e);
                    }

                    @Override
                    public void onNext(NullBack result) {
                        if (result.isSuccess) {
                            comment.setText("");
                            showToast("删除成功");
                            loadComments();
                            commentcount.setVisibility(View.VISIBLE);
                            AppConfig.growthUpdated = true;
                        } else {
                            showToast("删除失败  " + result.msg);
                        }
                    }
                });
    }

    private void sendReply(String id) {
        apiService.addReply("timeline.picture", picture.id, id, pictureId, picture.viewPath, comment.getText()
                .toString().split(":", 2)[1], AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<NullBack>() {
                    @Override
                    public void onError(Throwable e) {
                        showToast(e.toString());
                        super.onError(e);
                    }

                    @Override
                    public void onNext(NullBack result) {
                        System.out.println("***get all comment: ***" + result.isSuccess + result.msg);
                        if (result.isSuccess) {
                            comment.setText("");
                            showToast("评论成功");
                            loadComments();
                            commentcount.setVisibility(View.VISIBLE);
                            AppConfig.growthUpdated = true;
                        } else {
                            showToast("评论失败  " + result.msg);
                        }
                    }
                });
    }
}
