/*
 * Lets the logged-in user change the phone number bound to the account. The Send button requests
 * an SMS code for the typed number and runs a 60-second countdown on itself. The Bind button
 * passes through a ClickFilter; if both fields are filled, it reads the first stored User and
 * submits the old number, the new number and the code. On success the stored user gets the new
 * number and the screen closes. On failure the code field is cleared. onDestroy cancels any
 * running countdown.
 */
package com.example.hjh.childhood.ui;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.bean.resultback.StringBack;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.ClickFilter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindActivity extends BaseActivity {

    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.bind)
    TextView bind;
    @BindView(R.id.titletext)
    TextView titletext;

    /**
     * Loaded in submitBind and reused in the callback, so the update writes back the same record
     * that supplied the old number.
     */
    private User loginUser;

    /**
     * Held so that onDestroy can cancel it. It stays null until Send is pressed.
     */
    private CountDownTimer timer;

    @Inject
    ChildhoodApi apiService;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind;
    }

    /**
     * Rejects repeat taps on the same view id that come too close together, so one tap sends only
     * one bind request.
     */
    private ClickFilter clickGuard = new ClickFilter();

    @OnClick(R.id.backlayout)
    void back() {
        this.finish();
    }

    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);
        titletext.setText("绑定手机");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown starts before the request is issued, so Send is disabled at once,
                // whatever the request later returns.
                startCountdown();
                apiService.sendResetPhoneSms(phone.getText().toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultSubscriber<NullBack>() {
                            // The reply is ignored; the countdown is the only feedback the user
                            // gets.
                            @Override
                            public void onNext(NullBack nullBack) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });
            }
        });

        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that the filter reports as too fast is simply dropped.
                if (clickGuard.isFastClick(view.getId())) {
                } else {
                    submitBind();
                }
            }
        });
    }

    private void submitBind() {
        // Only emptiness is checked here; the format of the number and the code is left to the
        // server.
        if (phone.getText().toString().isEmpty() || code.getText().toString().isEmpty()) {
            showToast("请填写手机号和验证码");
        } else {
            // Needs at least one saved User row; the first row is treated as the logged-in
            // account, and an empty table makes get(0) throw.
            loginUser = MyApplication.db.query(User.class).get(0);
            ApiRequests.submitComment(apiService, loginUser.getPhoneNum(),
                    phone.getText().toString(),
                    code.getText().toString(), new ResultSubscriber<StringBack>() {
                        @Override
                        public void onNext(StringBack loginBack) {
                            System.out.println("loginback : " + loginBack.toString());
                            System.out.println("app login send : " + phone.getText().toString());
                            // On success the new number is written into the local User row before
                            // closing, so later reads of the local user see the new number.
                            if (loginBack.isSuccess){
                                loginUser.setPhoneNum(phone.getText().toString());
                                MyApplication.db.update(loginUser);
                                finish();
                            }else {
                                // Only the code is cleared; the typed phone number is kept for the
                                // next try.
                                code.setText("");
                                showToast("手机号或验证码错误");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            System.out.println("loginerror : " + e.toString());
                            System.out.println("app login send : " + phone.getText().toString());
                            super.onError(e);
                        }
                    });
        }
    }

    private void startCountdown() {
        send.setBackgroundResource(R.drawable.loginbg);
        send.setEnabled(false);
        //用CountDownTimer实现60秒的倒计时
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated: at 59999 ms left the button shows "59".
                send.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button is enabled again and its normal background
                // is restored.
                send.setText("重新发送");
                send.setEnabled(true);
                send.setBackgroundResource(R.drawable.codebg_normal);
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks from touching views after the activity is gone. The null check
        // covers the case where Send was never pressed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
