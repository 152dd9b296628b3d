/*
 * Completes a WeChat or QQ sign-in by creating an account from a phone number and an SMS code. The
 * "isWechat" extra, true when absent, picks both the banner text and which account-creation call
 * is used. The "nickname", "headimgurl" and "openid" extras are forwarded unchanged. On success
 * the token and user go into AppConfig, and the login date and an auto-enter flag go into
 * preferences. The local User table is replaced, and the app moves on to MainActivity or
 * PasswordActivity depending on hasPwd.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.AddVieoBack;
import com.example.hjh.childhood.bean.resultback.LoginBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.bind)
    TextView bind;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.remindtext)
    TextView remindtext;
    @BindView(R.id.remindbind)
    RelativeLayout remindbind;

    @Inject
    ChildhoodApi apiService;

    /**
     * Held so that onDestroy can cancel the countdown. It stays null until a valid Send tap.
     */
    private CountDownTimer timer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);
        titletext.setText("绑定手机号");
        // The reminder banner starts visible; the close icon only hides it for this screen.
        remindbind.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remindbind.setVisibility(View.GONE);
            }
        });
        // Send starts with the grey background and switches only when the typed number reaches the
        // right length.
        send.setBackgroundResource(R.drawable.loginbg);
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the length is checked: typing the 11th character switches to codebg, and
                // deleting one switches back. The background only changes how the button looks;
                // the click handler repeats the length check.
                if (charSequence.length() == 11) {
                    send.setBackgroundResource(R.drawable.codebg);
                } else {
                    send.setBackgroundResource(R.drawable.loginbg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty number, or one of any length other than 11, makes the tap do nothing,
                // with no message.
                if (phone.getText().toString().equals("") || phone.getText().toString().length() != 11) {

                } else {
                    // The countdown disables Send before the request is made, so repeated taps
                    // during the countdown cannot resend.
                    startCountdown();
                    apiService.sendBindCode(phone.getText().toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultSubscriber<AddVieoBack>() {
                                @Override
                                public void onNext(AddVieoBack msgBack) {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                }
                            });
                }
            }
        });
        // A missing extra counts as WeChat because the default is true.
        if (getIntent().getBooleanExtra("isWechat", true)) {
            remindtext.setText("微信授权成功，请绑定手机号");
        } else {
            remindtext.setText("QQ授权成功，请绑定手机号");
        }
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading indicator is hidden again in onNext or onError of whichever call
                // runs. The fields are not checked here, so empty values go to the server.
                showLoading(true);
                if (getIntent().getBooleanExtra("isWechat", true)) {
                    bindWithWechat();
                } else {
                    bindWithQq();
                }
            }
        });
    }


    /**
     * Works like the countdown in BindActivity, but on finish it restores codebg rather than
     * codebg_normal.
     */
    private void startCountdown() {
        send.setBackgroundResource(R.drawable.loginbg);
        send.setEnabled(false);
        //用CountDownTimer实现60秒的倒计时
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: at 42500 ms left it shows "42".
                send.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                send.setText("重新发送");
                send.setEnabled(true);
                // At the end Send gets the active background whatever the current number length;
                // the length check in the click handler still applies.
                send.setBackgroundResource(R.drawable.codebg);
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Prevents ticks from updating views after destruction; the timer is null if Send was
        // never accepted.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Creates the account through the WeChat endpoint from the typed phone and code plus the
     * forwarded profile extras. The work runs on the IO scheduler and the result comes back on the
     * main thread.
     */
    public void bindWithWechat() {
        apiService.addUserByWeixin(phone.getText().toString(), code.getText().toString(), getIntent().getStringExtra("nickname"), getIntent().getStringExtra("headimgurl"), getIntent().getStringExtra("openid"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<LoginBack>() {
                    @Override
                    public void onNext(LoginBack loginBack) {
                        showLoading(false);
                        if (loginBack.isSuccess) {
                            // The token and user are set in memory first, so they are available as
                            // soon as the next activity starts.
                            AppConfig.userToken = loginBack.data.token;
                            AppConfig.currentUser = loginBack.data;

                            /**
                             * 本地保存用户登录信息
                             */
                            Date d = new Date();
                            // Stores the login day as eight digits, year then month then day, with
                            // no separators.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                            PrefUtil.put(BindPhoneActivity.this, "logintime", sdf.format(d));
                            PrefUtil.put(BindPhoneActivity.this, "autoenter", true);
                            // Only the first saved User row is deleted before the new one is
                            // saved, so the table keeps one login user as long as it held at most
                            // one before.
                            if (MyApplication.db.query(User.class).size() != 0) {
                                User user = MyApplication.db.query(User.class).get(0);
                                if (user != null) {
                                    MyApplication.db.delete(user);
                                }
                            }
                            // The same object now held in AppConfig.currentUser becomes the stored
                            // User row.
                            MyApplication.db.save(loginBack.data);
                            PrefUtil.put(BindPhoneActivity.this, "myphone", loginBack.data.phoneNum);

                            showLoading(false);
                            AppConfig.loggedIn = true;
                            AppConfig.growthUpdated = true;
                            // Accounts without a password are sent to PasswordActivity first; the
                            // rest go straight to MainActivity.
                            if (loginBack.data.hasPwd){
                                startActivity(new Intent().setClass(BindPhoneActivity.this,MainActivity.class));
                            }else {
                                startActivity(new Intent().setClass(BindPhoneActivity.this,PasswordActivity.class));
                            }
                            // Closing this screen means Back from the next one does not return to
                            // the bind form.
                            finish();
                        } else {
                            // The server's message is shown as is; loading was already hidden at
                            // the top of onNext.
                            showToast(loginBack.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides loading after the base error handling so the indicator does not
                        // stay on screen.
                        super.onError(e);
                        showLoading(false);
                    }
                });
    }

    /**
     * Same flow as bindWithWechat, with the same arguments and the same success steps, but through
     * the QQ account-creation endpoint.
     */
    public void bindWithQq() {
        apiService.addUserByQq(phone.getText().toString(), code.getText().toString(), getIntent().getStringExtra("nickname"), getIntent().getStringExtra("headimgurl"), getIntent().getStringExtra("openid"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<LoginBack>() {
                    @Override
                    public void onNext(LoginBack loginBack) {
                        showLoading(false);
                        if (loginBack.isSuccess) {
                            AppConfig.userToken = loginBack.data.token;
                            AppConfig.currentUser = loginBack.data;

                            /**
                             * 本地保存用户登录信息
                             */
                            Date d = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                            PrefUtil.put(BindPhoneActivity.this, "logintime", sdf.format(d));
                            PrefUtil.put(BindPhoneActivity.this, "autoenter", true);
                            // Like the WeChat path, only the first existing User row is removed
                            // before the new one is saved.
                            if (MyApplication.db.query(User.class).size() != 0) {
                                User user = MyApplication.db.query(User.class).get(0);
                                if (user != null) {
                                    MyApplication.db.delete(user);
                                }
                            }
                            MyApplication.db.save(loginBack.data);
                            PrefUtil.put(BindPhoneActivity.this, "myphone", loginBack.data.phoneNum);

                            showLoading(false);
                            AppConfig.loggedIn = true;
                            AppConfig.growthUpdated = true;
                            // As in the WeChat path, hasPwd decides between MainActivity and
                            // PasswordActivity.
                            if (loginBack.data.hasPwd){
                                startActivity(new Intent().setClass(BindPhoneActivity.this,MainActivity.class));
                            }else {
                                startActivity(new Intent().setClass(BindPhoneActivity.this,PasswordActivity.class));
                            }
                            finish();
                        } else {
                            showToast(loginBack.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Hides loading once the base subscriber has handled the error.
                        showLoading(false);
                    }
                });
    }
}
