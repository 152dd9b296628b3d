/*
 * Lists the students of one task, taken from the "Taskid" intent extra, split into those who have
 * joined and those who have not. loadStudentList fetches both lists, hides each section when its
 * list is empty and binds an adapter to each. Tapping a joined student opens that student's
 * finished book through openGrowthBook, which requests share info and shows the returned html url
 * in TitleActivity. Tapping a student who has not joined calls confirmStudent, which sends that
 * student to the server and, on success, reloads both lists.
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
import com.example.hjh.childhood.adapter.ShareStudentAdapter;
import com.example.hjh.childhood.adapter.StudentAdapter;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.bean.resultback.StudentBack;
import com.example.hjh.childhood.bean.resultback.URLBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassMakeInfoActivity extends BaseActivity {
    ChildhoodApi apiService;
    @BindView(R.id.rv_member)
    RecyclerView rvMember;
    @BindView(R.id.rv_no)
    RecyclerView rv_no;
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.view1)
    RelativeLayout view1;
    @BindView(R.id.view2)
    RelativeLayout view2;

    /**
     * Requests share info of type 1 for the given growth id. Only a successful reply opens
     * TitleActivity, and otherwise nothing visible happens.
     */
    public void openGrowthBook(String growthID) {
        this.apiService.getShareInfo(1, growthID, AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {
            public void onResult(URLBack backObject) {
                if (backObject.isSuccess) {
                    Intent intent = new Intent();
                    intent.putExtra("url", backObject.data.html);
                    intent.putExtra("title", "成长册");
                    ClassMakeInfoActivity.this.startActivity(intent.setClass(ClassMakeInfoActivity.this, TitleActivity.class));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object obj) {
                onResult((URLBack) obj);
            }
        });
    }

    public void confirmStudent(String studentID) {
        // The task id is read from the intent on each call rather than cached.
        String growthID = getIntent().getStringExtra("Taskid");
        this.apiService.supplementStudent(growthID, studentID, AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {
            public void onResult(NullBack backObject) {
                if (backObject.isSuccess) {
                    // Success reloads both lists so each section shows the server's new state.
                    // Failure only shows the server message.
                    ClassMakeInfoActivity.this.loadStudentList();
                } else {
                    ClassMakeInfoActivity.this.showToast(backObject.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object obj) {
                onResult((NullBack) obj);
            }
        });
    }

    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);
        // The title is set before the first load starts, and apiService is injected first because
        // loadStudentList uses it.
        this.titletext.setText("班级名单");
        loadStudentList();
    }

    public void loadStudentList() {
        String growthID = getIntent().getStringExtra("Taskid");
        this.apiService.getGrowthStudents(growthID, AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {
            public void onResult(final StudentBack backObject) {
                if (backObject.isSuccess) {
                    // view2 frames the joined list and view1 the list of students who have not
                    // joined. Each frame is hidden when its list is empty, but adapters are still
                    // bound to both lists.
                    if (backObject.data.joinList.size() == 0) {
                        ClassMakeInfoActivity.this.view2.setVisibility(View.GONE);
                    } else {
                        ClassMakeInfoActivity.this.view2.setVisibility(View.VISIBLE);
                    }
                    if (backObject.data.noJoinList.size() == 0) {
                        ClassMakeInfoActivity.this.view1.setVisibility(View.GONE);
                    } else {
                        ClassMakeInfoActivity.this.view1.setVisibility(View.VISIBLE);
                    }
                    StudentAdapter adapter = new StudentAdapter(backObject.data.joinList, ClassMakeInfoActivity.this);
                    setupRecyclerView(ClassMakeInfoActivity.this, rvMember, adapter, 1);
                    adapter.setOnItemClickListener(new StudentAdapter.OnStudentClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // isFinish 0 shows a toast instead of opening the book. Any other
                            // value requests the share link for that entry's growthID.
                            if (backObject.data.joinList.get(position).isFinish == 0) {
                                ClassMakeInfoActivity.this.showToast("暂未完成制作");
                            } else {
                                ClassMakeInfoActivity.this.openGrowthBook(backObject.data.joinList.get(position).growthID);
                            }
                        }
                    });
                    ShareStudentAdapter noadapter = new ShareStudentAdapter(backObject.data.noJoinList, ClassMakeInfoActivity.this);
                    setupRecyclerView(ClassMakeInfoActivity.this, rv_no, noadapter, 1);
                    noadapter.setOnItemClickListener(new ShareStudentAdapter.ShareStudentItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The click callbacks index the lists of this reply, which stay in use
                            // until the next reload binds new adapters.
                            ClassMakeInfoActivity.this.confirmStudent(backObject.data.noJoinList.get(position).id);
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object obj) {
                onResult((StudentBack) obj);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_make_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through ClassMakeInfoActivity_ViewBinding.
        ButterKnife.bind(this);
    }
}
