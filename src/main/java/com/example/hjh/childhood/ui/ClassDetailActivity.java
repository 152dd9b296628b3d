/*
 * Shows one class's details and lets a member leave it or an admin manage it: review pending join
 * requests, remove members, edit, graduate or disband the class, and open its QR code screen.
 * initData reads the class id from the intent and calls loadClassDetail. Its reply fills the
 * cached class fields, starts loadQrUrl and then runs updateRoleView, which picks admin or member
 * mode from the class's personID list and rebuilds the member and pending lists. Every request
 * runs on the io scheduler and delivers its reply on the main thread, and most successful changes
 * end by calling loadClassDetail again. The label that updateRoleView puts on text_exit doubles as
 * state, because the exit menu compares it to choose between quitting and disbanding.
 */
package com.example.hjh.childhood.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.ChildCheckAdapter;
import com.example.hjh.childhood.adapter.MemberAdapter;
import com.example.hjh.childhood.bean.Child;
import com.example.hjh.childhood.bean.StudentClass;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.CheckBack;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.bean.resultback.StringBack;
import com.example.hjh.childhood.bean.resultback.StudentClassBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "classid" extra in initData and sent with every request made here.
     */
    String classId;
    String className;
    @BindView(R.id.create)
    TextView create;
    @BindView(R.id.createlayout)
    RelativeLayout createlayout;
    @BindViews({R.id.edit, R.id.exit, R.id.attorn, R.id.qrcode})
    List<RelativeLayout> menulist;
    @BindView(R.id.rv_member)
    SwipeMenuRecyclerView rvMember;
    @BindView(R.id.show)
    TextView show;
    @BindView(R.id.text_exit)
    TextView text_exit;
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.rv_check)
    RecyclerView rv_check;
    /**
     * Pending join requests and current members. Both start empty and are replaced wholesale by
     * the lists in each class-detail reply.
     */
    List<Child> checkList = new ArrayList();
    List<Child> memberList = new ArrayList();
    String schoolName;
    String schoolAddress;
    /**
     * Holds the class from the last successful loadClassDetail reply and is null before it.
     * updateRoleView reads its personID list, and the edit menu serialises it.
     */
    StudentClass studentClass;
    /**
     * Set only by updateRoleView. It stays false when the personID list is empty, because the loop
     * then changes nothing.
     */
    public boolean isAdmin = false;
    /**
     * Passed as the "url" extra to CodeActivity. It may still be null if the QR request has not
     * answered yet.
     */
    String qrUrl;
    /**
     * Used by every request but never assigned in this class.
     */
    ChildhoodApi apiService;

    /**
     * Removes the person from the class. On success it reloads the whole class, so both lists and
     * the role view are rebuilt. On failure it only shows the server message.
     */
    public void removeMember(String pID) {
        this.apiService.removePersonFromClass(this.classId, pID, AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {
            public void onResult(NullBack backObject) {
                if (backObject.isSuccess) {
                    ClassDetailActivity.this.loadClassDetail();
                    ClassDetailActivity.this.showToast("操作成功" + backObject.msg);
                    return;
                }
                ClassDetailActivity.this.showToast("操作失败：" + backObject.msg);
            }

            @Override
            public void onError(Throwable e) {
                // Errors go only to ResultSubscriber's own handling, with no toast or reload here.
                super.onError(e);
            }

            @Override
            public void onNext(Object obj) {
                // The untyped onNext casts the reply to the type this request returns and routes
                // it to onResult. A reply of another type would throw ClassCastException.
                onResult((NullBack) obj);
            }
        });
    }

    /**
     * status is 1 from onAccept and 2 from onRefuse. position indexes the pending list the click
     * came from.
     */
    public void checkMember(String pID, int status, final int position) {
        // The reply carries fresh member and pending lists, which are applied at once so the
        // screen changes before the follow-up reload returns.
        this.apiService.checkPersonClass(this.classId, pID, status, AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {
            public void onResult(final CheckBack backObject) {
                if (backObject.isSuccess) {
                    ClassDetailActivity.this.showToast("操作成功");
                    // With an empty member list the member header and list are hidden, and
                    // checkList is not replaced.
                    if (backObject.data.stdList.size() != 0) {
                        ClassDetailActivity.this.show.setVisibility(View.VISIBLE);
                        ClassDetailActivity.this.rvMember.setVisibility(View.VISIBLE);
                        // checkList takes the reply's pending list before showCheckList rebuilds
                        // it. loadClassDetail then replaces checkList with server data.
                        ClassDetailActivity.this.checkList = backObject.data.checkStdList;
                        ClassDetailActivity.this.showCheckList();
                        ClassDetailActivity.this.updateRoleView(backObject.data.stdList);
                        ClassDetailActivity.this.loadClassDetail();
                    } else {
                        ClassDetailActivity.this.show.setVisibility(View.GONE);
                        ClassDetailActivity.this.rvMember.setVisibility(View.GONE);
                    }
                    // The pending list gets a new adapter over the reply's own list. Its accept
                    // and refuse callbacks index that list, not checkList, and each click calls
                    // checkMember again.
                    if (backObject.data.checkStdList.size() != 0) {
                        ClassDetailActivity.this.rv_check.setVisibility(View.VISIBLE);
                        ChildCheckAdapter checkdapter = new ChildCheckAdapter(ClassDetailActivity.this, backObject.data.checkStdList);
                        setupRecyclerView(ClassDetailActivity.this, rv_check, checkdapter, 1);
                        checkdapter.setChildActionListener(new ChildCheckAdapter.ChildActionListener() {
                            @Override
                            public void onAccept(int position2) {
                                ClassDetailActivity.this.checkMember(backObject.data.checkStdList.get(position2).id, 1, position2);
                            }

                            @Override
                            public void onRefuse(int position2) {
                                ClassDetailActivity.this.checkMember(backObject.data.checkStdList.get(position2).id, 2, position2);
                            }
                        });
                        return;
                    }
                    // No pending requests remain, so the pending list itself is hidden.
                    ClassDetailActivity.this.rv_check.setVisibility(View.GONE);
                    return;
                }
                ClassDetailActivity.this.showToast("操作失败：" + backObject.msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object obj) {
                onResult((CheckBack) obj);
            }
        });
    }

    // The current user is the class admin only if listed in the class's personID list
    public void updateRoleView(List<Child> classMemberList) {
        // The first stored User row is taken as the current user, so the query must return at
        // least one row. studentClass must already be set by loadClassDetail.
        User user = (User) MyApplication.db.query(User.class).get(0);
        // A match at index i selects admin mode and stops. Reaching the last index without a match
        // selects member mode. For personID [a, b] and user b, i=0 fails and is not last, then i=1
        // matches. For user c, i=1 is last, so member mode runs and i=2 ends the loop. An empty
        // list ends the loop at once.
        int i = 0;
        while (true) {
            if (i >= this.studentClass.personID.size()) {
                break;
            } else if (user.getPersonId().equals(this.studentClass.personID.get(i))) {
                // Admin mode shows the pending list and gives text_exit the disband label that
                // onClick checks. It lists members with removal enabled and shows menulist indexes
                // 0 and 2, which are edit and attorn in the binding order.
                showCheckList();
                this.text_exit.setText("解散班级");
                showMemberList(classMemberList, true, user.getPersonId());
                this.menulist.get(0).setVisibility(View.VISIBLE);
                this.menulist.get(2).setVisibility(View.VISIBLE);
                this.isAdmin = true;
                // The create row is relabelled and opens FaceStatisticsActivity for this class.
                // Member mode leaves this row as it was.
                this.create.setText("人脸识别");
                this.createlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("classid", ClassDetailActivity.this.classId);
                        ClassDetailActivity.this.startActivity(intent.setClass(ClassDetailActivity.this, FaceStatisticsActivity.class));
                    }
                });
                break;
            } else if (i == this.studentClass.personID.size() - 1) {
                // Member mode uses the "退出班级" label, which routes the exit menu to quitClass. It
                // hides the edit and attorn entries and the header, and lists members without
                // removal.
                this.text_exit.setText("退出班级");
                this.show.setVisibility(View.GONE);
                this.menulist.get(0).setVisibility(View.GONE);
                this.menulist.get(2).setVisibility(View.GONE);
                this.show.setVisibility(View.GONE);
                showMemberList(classMemberList, false, "");
                this.isAdmin = false;
            }
            i++;
        }
    }

    /**
     * isAdmin and adminID go to MemberAdapter. The remove callback asks for confirmation and then
     * removes the entry at that position in the list passed in here.
     */
    public void showMemberList(final List<Child> child, boolean isAdmin, String adminID) {
        try {
            MemberAdapter memberAdapter = new MemberAdapter(this, child, isAdmin, adminID);
            setupRecyclerView(this, this.rvMember, memberAdapter, 1);
            memberAdapter.setMemberListener(new MemberAdapter.MemberListener() {
                @Override
                public void onRemove(final int position) {
                    new AlertDialog.Builder(ClassDetailActivity.this).setTitle("提示").setMessage("是否确认移除该成员").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClassDetailActivity.this.removeMember(child.get(position).id);
                        }
                    }).setNegativeButton("取消", null).show();
                }

                @Override
                public void onItemClick(View view, int position) {
                }
            });
        } catch (NullPointerException e) {
        }
    }

    /**
     * Status 1 comes from the graduate dialog and 0 from the exit menu in admin mode. Success
     * closes the screen, and failure shows the server message.
     */
    public void updateClassStatus(int status) {
        this.apiService.stopClass(this.classId, status, AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {
            public void onResult(NullBack backObject) {
                if (backObject.isSuccess) {
                    ClassDetailActivity.this.showToast("操作成功");
                    ClassDetailActivity.this.finish();
                    return;
                }
                ClassDetailActivity.this.showToast(backObject.msg);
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
        // Injection runs first because loadClassDetail, called below, uses apiService.
        MyApplication.getInstance().getAppComponent().inject(this);
        this.classId = getIntent().getStringExtra("classid");
        this.className = getIntent().getStringExtra("classname");
        loadClassDetail();
        // Every menu entry, including those that updateRoleView hides, routes its clicks to
        // onClick.
        for (int i = 0; i < this.menulist.size(); i++) {
            this.menulist.get(i).setOnClickListener(this);
        }
    }

    public void loadClassDetail() {
        // The loading indicator is hidden on both reply and error. A failed reply changes nothing
        // and shows no message.
        showLoading(true);
        this.apiService.getClassMemberInfo(AppConfig.userToken, this.classId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {
            public void onResult(StudentClassBack backObject) {
                ClassDetailActivity.this.showLoading(false);
                if (backObject.isSuccess) {
                    ClassDetailActivity.this.schoolName = backObject.data.schoolName;
                    ClassDetailActivity.this.className = backObject.data.name;
                    ClassDetailActivity.this.schoolAddress = backObject.data.address;
                    ClassDetailActivity.this.checkList = backObject.data.checkStdList;
                    ClassDetailActivity.this.memberList = backObject.data.stdList;
                    ClassDetailActivity.this.studentClass = backObject.data;
                    ClassDetailActivity.this.titletext.setText("班级详情");
                    // The QR request is started here but is not awaited, so qrUrl may arrive after
                    // the role view is built.
                    ClassDetailActivity.this.loadQrUrl();
                    // This must follow the studentClass assignment above, since updateRoleView
                    // reads studentClass.personID.
                    ClassDetailActivity.this.updateRoleView(ClassDetailActivity.this.memberList);
                }
            }

            @Override
            public void onError(Throwable e) {
                ClassDetailActivity.this.showLoading(false);
                super.onError(e);
            }

            @Override
            public void onNext(Object obj) {
                onResult((StudentClassBack) obj);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_detail;
    }

    /**
     * Binds checkList to the pending list and shows the header when checkList has entries. The
     * callbacks read the checkList field at click time, so they use whatever list it holds then.
     * rv_check's own visibility is not changed here.
     */
    public void showCheckList() {
        try {
            if (this.checkList.size() != 0) {
                this.show.setVisibility(View.VISIBLE);
                ChildCheckAdapter checkdapter = new ChildCheckAdapter(this, this.checkList);
                setupRecyclerView(this, this.rv_check, checkdapter, 1);
                checkdapter.setChildActionListener(new ChildCheckAdapter.ChildActionListener() {
                    @Override
                    public void onAccept(int position) {
                        ClassDetailActivity.this.checkMember(ClassDetailActivity.this.checkList.get(position).id, 1, position);
                    }

                    @Override
                    public void onRefuse(int position) {
                        ClassDetailActivity.this.checkMember(ClassDetailActivity.this.checkList.get(position).id, 2, position);
                    }
                });
                return;
            }
            this.show.setVisibility(View.GONE);
        } catch (NullPointerException e) {
            // A null checkList throws on size() and ends here, hiding the header the same way an
            // empty list does.
            this.show.setVisibility(View.GONE);
        }
    }

    public void quitClass() {
        // Leaves the class as the first stored user. Success closes this screen, and failure shows
        // the server message.
        User user = (User) MyApplication.db.query(User.class).get(0);
        this.apiService.exitClass(this.classId, user.getPersonId(), AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {
            public void onResult(NullBack backObject) {
                if (backObject.isSuccess) {
                    ClassDetailActivity.this.finish();
                    ClassDetailActivity.this.showToast("操作成功");
                    return;
                }
                ClassDetailActivity.this.showToast(" 操作失败 " + backObject.msg);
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

    public void loadQrUrl() {
        // A failed reply stores "" and an error leaves qrUrl unchanged.
        this.apiService.createQrCode(this.classId, AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {
            public void onResult(StringBack backObject) {
                if (backObject.isSuccess) {
                    ClassDetailActivity.this.qrUrl = backObject.data;
                } else {
                    ClassDetailActivity.this.qrUrl = "";
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object obj) {
                onResult((StringBack) obj);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the clicked view's id. attorn asks to graduate, edit opens
        // EditClassActivity, exit confirms quit or disband, and qrcode opens CodeActivity.
        switch (v.getId()) {
            case R.id.attorn:
                showGraduateDialog();
                return;
            case R.id.edit:
                Intent intent2 = new Intent();
                intent2.putExtra("classid", this.classId);
                intent2.putExtra("scname", this.schoolName);
                intent2.putExtra("scadress", this.schoolAddress);
                // The class is sent as JSON text together with the school fields. Before the first
                // successful load studentClass is null, which Gson writes as "null".
                intent2.putExtra("classjson", new Gson().toJson(this.studentClass));
                Intent intent3 = intent2.setClass(this, EditClassActivity.class);
                startActivity(intent3);
                return;
            case R.id.exit:
                new AlertDialog.Builder(this).setTitle("提示").setMessage("是否确认" + this.text_exit.getText().toString()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice depends on the label set by updateRoleView. "退出班级" means
                        // member mode and calls quitClass. Any other label sends status 0 for the
                        // disband case.
                        if (ClassDetailActivity.this.text_exit.getText().toString().equals("退出班级")) {
                            ClassDetailActivity.this.quitClass();
                        } else {
                            ClassDetailActivity.this.updateClassStatus(0);
                        }
                    }
                }).setNegativeButton("取消", null).show();
                return;
            case R.id.qrcode:
                Intent intent4 = new Intent();
                intent4.putExtra("scname", this.schoolName);
                intent4.putExtra("classname", this.className);
                intent4.putExtra("url", this.qrUrl);
                intent4.putExtra("classid", this.classId);
                intent4.putExtra("cango", false);
                Intent intent5 = intent4.setClass(this, CodeActivity.class);
                startActivity(intent5);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView and @BindViews fields through ClassDetailActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the screen comes back from being stopped, so changes made elsewhere,
        // such as in EditClassActivity, are shown.
        loadClassDetail();
    }

    public void showGraduateDialog() {
        // Confirming sends status 1 through updateClassStatus. Cancelling only closes the dialog.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("是否将班级设置为毕业班").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClassDetailActivity.this.updateClassStatus(1);
            }
        }).setNegativeButton("取消", null).show();
    }
}
