/*
 * Shows the name of the class in the scanned code held in AppConfig and lets the user pick how to
 * join it. Tapping the teacher or child view asks for confirmation, then sends addClassPerson with
 * identity 0 or 1, the first stored user's person id and the class ID. Success opens
 * RemindActivity and closes this screen. Any other tapped view only records identity 1 and opens
 * ChooseChildActivity. AppConfig is the shared state: scannedCode is read, selectedIdentity and
 * pendingTip are written, and finishOnRestart closes the screen when it comes back to the
 * foreground.
 */
package com.example.hjh.childhood.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.CodeBean;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lets the user choose the identity under which they ask to join the class held in
 * AppConfig.scannedCode. Joining as teacher or child sends a request that must be approved before
 * membership.
 */
public class ChooseIdentityActivity extends BaseActivity {
    /**
     * Filled by the inject call in initData, so it is null until that has run.
     */
    @Inject
    ChildhoodApi apiService;
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.typeteacher)
    ImageView typeteacher;
    @BindView(R.id.typeparent)
    ImageView typeparent;
    /**
     * Set once in initData and never reassigned; its QRInfo supplies Name for the texts and ID for
     * the join request.
     */
    CodeBean classCode;

    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);
        titletext.setText("选择身份");
        // Read once here. The dialogs and requests below all use this snapshot, so scannedCode and
        // its QRInfo must be set before this screen opens, or this line and the next throw.
        classCode = AppConfig.scannedCode;
        // fromHtml renders the font tag, so the class name shows in the accent colour and the
        // closing quote mark wraps after the line break.
        text.setText(Html.fromHtml("您正申请加入“<font color='#fe8034'>" + classCode.QRInfo.Name + "<br /></font>”，请选择加入班级的身份"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_identity;

    }

    /**
     * Click handler taking the tapped view: the teacher and child ids each open a confirm dialog
     * that sends the join request with identity 0 or 1, and every other id skips the request and
     * goes to child selection.
     */
    public void next(View v) {
        if (v.getId() == R.id.typeteacher) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("您正在申请加入" + classCode.QRInfo.Name + "，经班级任课教师或管理员审核通过后，即可成为本班成员")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 0 = teacher, 1 = parent
                            AppConfig.selectedIdentity = 0;
                            // Takes the first User row from the local database as the applicant,
                            // so a stored user must exist before this dialog is confirmed.
                            User user = MyApplication.db.query(User.class).get(0);
                            String personId = user.getPersonId();
                            // Sends the request on the IO scheduler and delivers the result on the
                            // main thread, where the toasts and activity start below must run.
                            apiService.addClassPerson(personId, classCode.QRInfo.ID, 0, AppConfig.userToken)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ResultSubscriber<NullBack>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            showToast("ERROR" + e.toString());
                                            // pendingTip is cleared on the error path as well
                                            // as after every result.
                                            AppConfig.pendingTip = "";
                                        }

                                        @Override
                                        public void onNext(NullBack o) {
                                            // On success the user goes to RemindActivity and this
                                            // screen finishes, so Back does not return to the
                                            // identity choice.
                                            if(o.isSuccess){
                                                startActivity(new Intent().setClass(ChooseIdentityActivity.this,RemindActivity.class));
                                                finish();
                                            }else{
                                                // A refused request keeps the screen open with the
                                                // server's message, letting the user pick again.
                                                showToast(o.msg);
                                            }
                                            AppConfig.pendingTip = "";

                                        }
                                    });
                        }
                    }).setNegativeButton("取消",null).show();
        } else if (v.getId() == R.id.typechild) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("您正在申请加入" + classCode.QRInfo.Name + "，经班级任课教师或管理员审核通过后，即可成为本班成员")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same flow as the teacher branch, differing only in identity 1 being
                            // stored and sent.
                            AppConfig.selectedIdentity = 1;
                            User user = MyApplication.db.query(User.class).get(0);
                            String personId = user.getPersonId();
                            apiService.addClassPerson(personId, classCode.QRInfo.ID, 1, AppConfig.userToken)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ResultSubscriber<NullBack>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            showToast("ERROR" + e.toString());
                                            AppConfig.pendingTip = "";
                                        }

                                        @Override
                                        public void onNext(NullBack o) {
                                            if(o.isSuccess){
                                                startActivity(new Intent().setClass(ChooseIdentityActivity.this,RemindActivity.class));
                                                finish();
                                            }else{
                                                showToast(o.msg);
                                            }
                                            AppConfig.pendingTip = "";

                                        }
                                    });
                        }
                    }).setNegativeButton("取消",null).show();
        } else {
            // Records identity 1 without contacting the server and leaves this screen open under
            // ChooseChildActivity.
            AppConfig.selectedIdentity = 1;
            startActivity(new Intent().setClass(this, ChooseChildActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Another screen can set this flag so that returning to this one closes it instead of
        // showing it again.
        if(AppConfig.finishOnRestart){
            finish();
        }
    }
}
