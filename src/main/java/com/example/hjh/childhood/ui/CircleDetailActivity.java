/*
 * Shows one circle's details: its members, pending join requests, and a menu to edit, leave or
 * disband, transfer, or show a QR code. initData reads the circle id and name from the intent,
 * loads the details and wires each menu row to onClick. loadClassDetail stores the reply in
 * fields, requests the QR url and hands the members to showMembers. showMembers decides whether
 * the signed-in user owns the circle, which sets the exit label, the visible menu rows and whether
 * members can be removed. Accepting or refusing a request goes through handleCheck, whose reply
 * redraws both lists, and onRestart reloads the details.
 */
package com.example.hjh.childhood.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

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

public class CircleDetailActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.rv_member)
    SwipeMenuRecyclerView rvMember;
    @BindView(R.id.rv_check)
    RecyclerView rv_check;
    @BindView(R.id.text_exit)
    TextView text_exit;
    @BindView(R.id.show)
    TextView show;
    /**
     * These start empty so refreshCheckList can run before the first reply; a reply may replace
     * them with null, which refreshCheckList catches.
     */
    List<Child> checkList = new ArrayList<>();
    List<Child> memberList = new ArrayList<>();
    /**
     * Set by showMembers from the first entry of studentClass.personID.
     */
    public boolean isOwner = false;
    StudentClass studentClass;
    ChildhoodApi classService;
    String className;
    String classId;
    String schoolName;
    String address;
    String qrUrl;

    /**
     * Order matters: index 0 is edit and index 2 is attorn, the two rows that showMembers shows
     * only to the owner.
     */
    @BindViews({R.id.edit, R.id.exit, R.id.attorn, R.id.qrcode})
    List<RelativeLayout> menulist;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                Intent intent = new Intent();
                intent.putExtra("classid", classId);
                intent.putExtra("scname", schoolName);
                intent.putExtra("scadress", address);
                intent.putExtra("type", 1);
                intent.putExtra("classjson", new Gson().toJson(studentClass));
                startActivity(intent.setClass(this, EditClassActivity.class));
                break;
            case R.id.exit:
                // The current exit label also decides the action: "退出圈子" leaves through quitClass,
                // and any other text disbands through disbandClass(0).
                new AlertDialog.Builder(this).setTitle("提示").setMessage("是否确认" + text_exit.getText().toString())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (text_exit.getText().toString().equals("退出圈子")) {
                                    quitClass();
                                } else {
                                    disbandClass(0);
                                }
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.attorn:
                // Opens the member picker for this circle; its submit passes type 1 on to
                // updateClassType.
                Intent intent2 = new Intent();
                intent2.putExtra("classid", classId);
                intent2.putExtra("type", 1);
                startActivity(intent2.setClass(this, ChooseUserActivity.class));
                break;
            case R.id.qrcode:
                Intent intent3 = new Intent();
                intent3.putExtra("scname", schoolName);
                intent3.putExtra("isClass", false);
                intent3.putExtra("classname", className);
                // qrUrl may still be null here if loadQrUrl has not answered yet, or empty if its
                // reply reported failure.
                intent3.putExtra("url", qrUrl);
                intent3.putExtra("classid", classId);
                intent3.putExtra("cango", false);
                startActivity(intent3.setClass(this, CodeActivity.class));
                break;
        }

    }

    /**
     * Removes one member; on success the whole screen closes instead of refreshing the list.
     */
    public void removeMember(String personId) {
        classService.removePersonFromClass(classId, personId, AppConfig.userToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<NullBack>() {
            @Override
            public void onNext(NullBack nullBack) {
                if (nullBack.isSuccess) {
                    finish();
                    showToast("操作成功：" + nullBack.msg);
                } else {
                    showToast("操作失败：" + nullBack.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * ac is the decision code, 1 to accept and 2 to refuse, as sent by the listeners below. The
     * reply carries the updated member and pending lists, which redraw the screen without another
     * detail request.
     */
    public void handleCheck(String personId, int ac, int position) {
        classService.checkPersonClass(classId, personId, ac, AppConfig.userToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<CheckBack>() {
            @Override
            public void onNext(final CheckBack checkBack) {
                if (checkBack.isSuccess) {
                    showToast("操作成功：" + checkBack.msg);
                    // A non-empty member list replaces checkList, rebuilds the pending list and
                    // reruns showMembers. An empty one hides the member section and its header.
                    if (checkBack.data.stdList.size() != 0) {
                        show.setVisibility(View.VISIBLE);
                        rvMember.setVisibility(View.VISIBLE);
                        checkList = checkBack.data.checkStdList;
                        refreshCheckList();
                        showMembers(checkBack.data.stdList);
                    } else {
                        show.setVisibility(View.GONE);
                        rvMember.setVisibility(View.GONE);
                    }

                    if (checkBack.data.checkStdList.size() != 0) {
                        rv_check.setVisibility(View.VISIBLE);
                        // The pending list is built again here from the reply. Its listeners index
                        // checkBack's list, so positions match the rows just shown.
                        final ChildCheckAdapter checkAdapter = new ChildCheckAdapter(CircleDetailActivity.this, checkBack.data.checkStdList);
                        setupRecyclerView(CircleDetailActivity.this, rv_check, checkAdapter, LinearLayout.VERTICAL);
                        checkAdapter.setChildActionListener(new ChildCheckAdapter.ChildActionListener() {
                            @Override
                            public void onAccept(int postion) {
                                // 接受
                                handleCheck(checkBack.data.checkStdList.get(postion).id, 1, postion);
                            }

                            @Override
                            public void onRefuse(int postion) {
                                // 拒绝
                                handleCheck(checkBack.data.checkStdList.get(postion).id, 2, postion);
                            }
                        });
                    } else {
                        rv_check.setVisibility(View.GONE);
                    }
                } else {
                    showToast("操作失败：" + checkBack.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void showMembers(List<Child> memberList) {
        User user = MyApplication.db.query(User.class).get(0);

        // Ownership is decided by index 0 alone: each pass compares against personID.get(0), so an
        // owner breaks out at i = 0 and anyone else reaches the last index and gets the member
        // view. Example: with personID [A, B] and user B, i = 0 misses, and i = 1 misses again
        // and, being last, runs the non-owner branch. An empty personID runs neither branch.
        for (int i = 0; i < studentClass.personID.size(); i++) {
            if (user.getPersonId().equals(studentClass.personID.get(0))){
                // 是管理员
                refreshCheckList();
                text_exit.setText("解散圈子");
                setupMemberList(memberList, true, user.getPersonId());
                menulist.get(0).setVisibility(View.VISIBLE);
                menulist.get(2).setVisibility(View.VISIBLE);
                isOwner = true;
                break;
            }
            if (i == studentClass.personID.size() - 1) {
                // 不是管理员
                text_exit.setText("退出圈子");
                // Non-owners get the header hidden and no edit or transfer rows.
                show.setVisibility(View.GONE);
                menulist.get(0).setVisibility(View.GONE);
                menulist.get(2).setVisibility(View.GONE);
                setupMemberList(memberList, false, "");
                isOwner = false;
            }

        }
    }

    public void setupMemberList(List<Child> memberList, boolean isOwner, String userId) {
        // A NullPointerException while building or wiring the adapter is caught and ignored,
        // leaving the member list as it was.
        try {
            // The listener captures the memberList parameter, so a remove prompt uses the same
            // list the rows were built from.
            final MemberAdapter memberAdapter = new MemberAdapter(CircleDetailActivity.this, memberList, isOwner, userId, false);
            setupRecyclerView(CircleDetailActivity.this, rvMember, memberAdapter, LinearLayout.VERTICAL);
            memberAdapter.setMemberListener(new MemberAdapter.MemberListener() {
                @Override
                public void onRemove(final int postion) {
                    new AlertDialog.Builder(CircleDetailActivity.this).setTitle("提示").setMessage("是否确认移除该成员")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    removeMember(memberList.get(postion).id);
                                }
                            }).setNegativeButton("取消", null).show();
                }

                @Override
                public void onItemClick(View view, int postion) {

                }
            });
        } catch (NullPointerException e) {

        }

    }

    /**
     * Called with 0 from the exit dialog. Success closes the screen; failure shows only the server
     * message.
     */
    public void disbandClass(int personId) {
        classService.stopClass(classId, personId, AppConfig.userToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<NullBack>() {
            @Override
            public void onNext(NullBack nullBack) {
                if (nullBack.isSuccess) {
                    showToast("操作成功");
                    finish();
                } else {
                    showToast(nullBack.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void initData() {
        // Done first so that classService is set before loadClassDetail sends its request.
        MyApplication.getInstance().getAppComponent().visit(this);
        titletext.setText("圈子详情");
        classId = getIntent().getStringExtra("classid");
        className = getIntent().getStringExtra("classname");
        loadClassDetail();

        // All four menu rows route to onClick, which switches on the row id; only the rows'
        // visibility limits what non-owners can tap.
        for (int i = 0; i < menulist.size(); i++) {
            menulist.get(i).setOnClickListener(this);
        }
    }

    /**
     * A reply that reports failure is ignored and errors go to the base subscriber, so the screen
     * keeps the last loaded data. The fields are filled before loadQrUrl and showMembers because
     * both read them.
     */
    public void loadClassDetail() {
        classService.getClassMemberInfo(AppConfig.userToken, classId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<StudentClassBack>() {
            @Override
            public void onNext(StudentClassBack studentClassBack) {
                if (studentClassBack.isSuccess) {
                    schoolName = studentClassBack.data.schoolName;
                    address = studentClassBack.data.address;
                    checkList = studentClassBack.data.checkStdList;
                    memberList = studentClassBack.data.stdList;
                    studentClass = studentClassBack.data;
                    loadQrUrl();
                    showMembers(memberList);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_detail;
    }

    /**
     * Rebuilds the pending list from the checkList field; accept and refuse pass the row's id with
     * code 1 or 2 to handleCheck. An empty list hides the header, and a null list throws here so
     * the catch hides it too.
     */
    public void refreshCheckList() {
        try {
            if (checkList.size() != 0) {
                show.setVisibility(View.VISIBLE);
                final ChildCheckAdapter checkAdapter = new ChildCheckAdapter(CircleDetailActivity.this, checkList);
                setupRecyclerView(CircleDetailActivity.this, rv_check, checkAdapter, LinearLayout.VERTICAL);
                checkAdapter.setChildActionListener(new ChildCheckAdapter.ChildActionListener() {
                    @Override
                    public void onAccept(int postion) {
                        // 接受
                        handleCheck(checkList.get(postion).id, 1, postion);
                    }

                    @Override
                    public void onRefuse(int postion) {
                        // 拒绝
                        handleCheck(checkList.get(postion).id, 2, postion);
                    }
                });
            } else {
                show.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            show.setVisibility(View.GONE);
        }
    }

    public void quitClass() {
        // Leaves using the person id of the first stored User row.
        User user = MyApplication.db.query(User.class).get(0);
        classService.exitClass(classId, user.getPersonId(), AppConfig.userToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<NullBack>() {
            @Override
            public void onNext(NullBack nullBack) {
                if (nullBack.isSuccess) {
                    finish();
                    showToast("退出成功：" + nullBack.msg);
                } else {
                    showToast("退出失败：" + nullBack.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * qrUrl becomes the returned string, or an empty string when the reply reports failure. On a
     * transport error it keeps its previous value, which is null before the first success.
     */
    public void loadQrUrl() {
        classService.createQrCode(classId, AppConfig.userToken)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<StringBack>() {
                    @Override
                    public void onNext(StringBack stringBack) {
                        if (stringBack.isSuccess) {
                            qrUrl = stringBack.data;
                        } else {
                            qrUrl = "";
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadClassDetail();
    }

}
