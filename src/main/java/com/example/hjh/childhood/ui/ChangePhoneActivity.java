/*
 * Lets the user bind a new phone number: send requests an SMS code for the typed number, and bind
 * submits that number with the code through ApiRequests.requestPair. On success the returned
 * LoginBack data becomes AppConfig's token and current user and is written to the local database,
 * the screen closes and BindActivity starts, and the returned children are then saved. The bind
 * button's look follows a TextWatcher on code, send is locked by a 60-second countdown, and bind
 * taps pass through ClickFilter.
 */
package com.example.hjh.childhood.ui;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Child;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.AddVieoBack;
import com.example.hjh.childhood.bean.resultback.LoginBack;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.ClickFilter;

public class ChangePhoneActivity extends BaseActivity {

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
     * Not assigned anywhere in this class; both requestDetail and requestPair receive it.
     */
    ChildhoodApi apiApiService;
    // Ignores repeated taps on the same view
    private ClickFilter clickGuard = new ClickFilter();
    private void bindPhone() {
        // Only emptiness is checked here; the code's length affects the button colour but is not
        // enforced, so a code of any length reaches the request.
        if (phone.getText().toString().isEmpty()||code.getText().toString().isEmpty()){
            showToast("请填写手机号和验证码");
        }else {
            showLoading(true);
            ApiRequests.requestPair(apiApiService, phone.getText().toString(),code.getText().toString(), new ResultSubscriber<LoginBack>() {
                @Override
                public void onSuccess(LoginBack loginBack) {
                    showLoading(false);

                    // The token and current user in AppConfig are replaced first, and then the
                    // stored User is deleted and saved again, the same pattern used for the first
                    // child below.
                    if (loginBack.isSuccess) {
                        AppConfig.userToken = loginBack.data.token;
                        AppConfig.currentUser = loginBack.data;
                        User user = loginBack.data;
                        MyApplication.db.delete(user);
                        MyApplication.db.save(user);
                        // finish() only schedules the close, so startActivity and the child saves
                        // after it still run in this callback.
                        finish();
                        startActivity(new Intent().setClass(ChangePhoneActivity.this, BindActivity.class));
                        // Runs only when user.kids has at least one entry. The first child
                        // is deleted and saved, and the loop then saves every child, including the
                        // first again.
                        if (!user.kids.isEmpty()) {
                            Child child = user.kids.get(0);
                            MyApplication.db.delete(child);
                            MyApplication.db.save(child);
                        }
                        for (int i=0;i<user.kids.size();i++){

                            Child child1 = user.kids.get(i);
                            MyApplication.db.save(child1);
                        }

                    }
                    else {
                        // On failure only the code is cleared, so the typed phone number stays for
                        // a retry.
                        code.setText("");
                        showToast("手机号或验证码错误");
                    }
                }
                @Override
                public void onError(Throwable t) {
                    showLoading(false);

                    super.onError(t);

                }
            });
        }
    }
    /**
     * Locks send for 60 seconds with one-second ticks; the timer is held only in this local
     * variable.
     */
    private void startCountDown() {
        send.setBackgroundResource(R.drawable.loginbg);
        send.setEnabled(false);
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds, e.g. 31,400 ms left gives 31.
                send.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                send.setText("重新发送");
                send.setEnabled(true);
                send.setBackgroundResource(R.drawable.codebg_normal);
            }
        };
        countDownTimer.start();

    }

    /**
     * Called from ChangePhoneActivity_ViewBinding's click listener on backlayout; package-private
     * access lets that class in the same package call it.
     */
    @OnClick(R.id.backlayout)
    void back(){
        finish();
    }

    // Hides the soft keyboard if one of the inputs holds it
    public void diskey(View view){
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // Covers only phone and code, the two editable inputs on this screen.
        if (imm.isActive(phone) || imm.isActive(code)) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);



        titletext.setText("修改手机");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before requestDetail is sent, and no check on phone comes
                // before it, so an empty number still starts it.
                startCountDown();
                // Sends the typed number; onSuccess ignores the result, so the countdown is the
                // only feedback the user sees.
                ApiRequests.requestDetail(apiApiService, phone.getText().toString(), new ResultSubscriber<AddVieoBack>() {
                    @Override
                    public void onSuccess(AddVieoBack childlistBack) {

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);

                    }
                });
            }
        });
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only when code changes; e.g. with phone filled, a 6-character code gives
                // codebg, while 5 or 7 characters or an empty phone give loginbg. Editing phone
                // afterwards does not update the button.
                if (s.length()==6&&!phone.getText().toString().isEmpty()) {
                    bind.setBackgroundResource(R.drawable.codebg);
                }else {
                    bind.setBackgroundResource(R.drawable.loginbg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starts in the inactive look until the watcher sees a 6-character code with a phone
        // number present.
        bind.setBackgroundResource(R.drawable.loginbg);
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter is keyed by this view's id; bindPhone runs only when isFastClick
                // returns false.
                if(!clickGuard.isFastClick(v.getId())) {
                    bindPhone();
                }
            }
        });
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }
}
