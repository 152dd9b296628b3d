/*
 * Lets the signed-in user set a new password after confirming identity with an SMS code sent to
 * the phone number stored in the local database. initData reads the first stored User's phone
 * number and wires the send button, the save button and one shared TextWatcher on the three
 * inputs. Tapping send locks that button for a 60-second countdown and requests the reset SMS.
 * Tapping save, filtered by ClickFilter, runs submitPassword, which checks the inputs locally
 * before calling ApiRequests.requestDelete with the new password and the code. The countdown timer
 * is kept in a field so onDestroy can cancel it.
 */
package com.example.hjh.childhood.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.AddVieoBack;
import com.example.hjh.childhood.bean.resultback.StringBack;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.ClickFilter;
import com.example.hjh.childhood.util.DateUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePasActivity extends BaseActivity {
    @BindView(R.id.bindphonenum)
    TextView bindphonenum;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.pass1)
    EditText pass1;
    @BindView(R.id.pass2)
    EditText pass2;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.titletext)
    TextView titletext;
    /**
     * Not assigned anywhere in this class; both the SMS request in initData and submitPassword
     * pass it to the API layer.
     */
    ChildhoodApi apiApiService;
    // Highlights the save button once both passwords and the code are filled in
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads all three fields rather than s because the same watcher is attached to pass1,
            // pass2 and code; e.g. typing into code while pass2 is empty keeps loginbg. Only
            // non-emptiness is checked here, while matching and length are left to submitPassword.
            if (!pass1.getText().toString().isEmpty()&&
                    !pass2.getText().toString().isEmpty()&&
                    !code.getText().toString().isEmpty()) {
                save.setBackgroundResource(R.drawable.codebg);
            } else {
                save.setBackgroundResource(R.drawable.loginbg);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    // Ignores repeated taps on the same view
    private ClickFilter clickGuard = new ClickFilter();
    /**
     * Kept as a field, not a local, so onDestroy can cancel a countdown that is still running;
     * each startCountDown call replaces it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Disables send and shows the seconds left for 60 s, ticking every 1000 ms; onFinish
     * re-enables it with the retry label and the codebg_normal background.
     */
    private void startCountDown() {
        send.setBackgroundResource(R.drawable.loginbg);
        // A disabled view ignores taps, so no second SMS request can be sent while the countdown
        // runs.
        send.setEnabled(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates to whole seconds, e.g. 42,700 ms left shows 42.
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
     * Checks run in a fixed order: all three fields filled, then the two passwords equal, then the
     * length of pass1. The first failing check shows its toast and stops, so only input that
     * passes all three reaches the network. Example: "abc12" in both fields passes the first two
     * checks but fails on length 5.
     */
    private void submitPassword() {
        if (pass1.getText().toString().isEmpty()||code.getText().toString().isEmpty()||pass2.getText().toString().isEmpty()) {
            showToast("请填写验证码和新的密码");
        } else {
            if (!pass1.getText().toString().equals(pass2.getText().toString())) {
                showToast("两次密码输入不一致");
                // Only the confirmation field is cleared and pass1 keeps its text; clearing it
                // also fires the watcher, which returns save to loginbg.
                pass2.setText("");
            } else {
                // Bounds are inclusive, so 6 and 20 characters pass while 5 and 21 fail; pass2
                // needs no check of its own because it equals pass1 at this point.
                if(pass1.getText().toString().length()<6||pass1.getText().toString().length()>20){
                    showToast("密码长度必须为6到20位");
                }else {
                    // Loading is turned off again in both onSuccess and onError, so the indicator
                    // is cleared on every outcome of the request.
                    showLoading(true);
                    // Sends only the new password and the SMS code; the phone number is not part
                    // of this request.
                    ApiRequests.requestDelete(apiApiService, pass1.getText().toString(), this.code.getText().toString(), new ResultSubscriber<StringBack>() {

                        @Override
                        public void onSuccess(StringBack stringBack) {
                            showLoading(false);
                            System.out.println("setback : "+stringBack.toString());
                            // On a failed result only the code field is cleared, so the typed
                            // passwords stay for a retry with a fresh code.
                            if(stringBack.isSuccess){
                                showToast("修改成功");
                                finish();
                            }else {
                                code.setText("");
                                showToast("手机号或验证码错误");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            showLoading(false);
                            System.out.println("seterror : "+e.toString()) ;
                            super.onError(e);

                        }
                    });
                }

            }
        }
    }

    // Hides the soft keyboard if one of the inputs holds it
    public void diskey(View view){
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        if (imm.isActive(code) || imm.isActive(pass1)|| imm.isActive(pass2)) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);
        // Declared final so the send listener can capture it. get(0) requires at least one stored
        // User row.
        final String phoneNum = MyApplication.db.query(User.class).get(0).getPhoneNum();

        titletext.setText("修改密码");
        // Html.fromHtml renders the string returned by DateUtil.change in colour #ffba00 inside
        // the prompt text.
        bindphonenum.setText(Html.fromHtml("账户已与<font color='#ffba00'>" + (DateUtil.change(phoneNum))
                + "</font>绑定<br>请输入验证码确认身份</br>"));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the request, so send stays locked even if the
                // request fails; onSuccess is empty and onError only defers to ResultSubscriber.
                startCountDown();

                // subscribeOn(io) keeps the network call off the UI thread, and
                // observeOn(mainThread) delivers the callbacks on the thread where views may be
                // touched.
                apiApiService.sendResetPwdSms(phoneNum, AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<AddVieoBack>() {

                    @Override
                    public void onSuccess(AddVieoBack addVieoBack) {

                    }

                    @Override
                    public void onError(Throwable e) {

                        super.onError(e);

                    }
                });
            }
        });
        // Starts in the inactive loginbg look; the watcher switches it to codebg once all three
        // fields have text.
        save.setBackgroundResource(R.drawable.loginbg);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter is keyed by this view's id; submitPassword runs only when isFastClick
                // returns false.
                if(!clickGuard.isFastClick(v.getId())){
                    submitPassword();

                }

            }
        });
        // One watcher instance is registered on all three inputs, which is why it rereads every
        // field.
        pass2.addTextChangedListener(textWatcher);
        code.addTextChangedListener(textWatcher);
        pass1.addTextChangedListener(textWatcher);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pas;
    }

    @Override
    protected void onDestroy() {
        // The field is null if send was never tapped; cancelling stops onTick and onFinish from
        // changing views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
