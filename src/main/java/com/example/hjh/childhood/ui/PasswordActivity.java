/*
 * Lets the user set an account password. There is no back button on screen, and pressing the
 * system back key twice exits the app. Save checks that both fields are filled, that they match,
 * and that the password is 6 to 20 characters long. It then sends the password with
 * AppConfig.userToken. On success, it marks the first stored User as having a password, opens
 * CompleteActivity and closes this screen.
 */
package com.example.hjh.childhood.ui;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.StringBack;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PasswordActivity extends BaseActivity {

    @BindView(R.id.pass1)
    EditText pass1;
    @BindView(R.id.pass2)
    EditText pass2;
    @BindView(R.id.titletext)
    TextView titletext;
    ChildhoodApi apiService;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.backlayout)
    LinearLayout back;
    /**
     * Time of the last back press that showed the exit hint. Zero means none yet.
     */
    private long lastBackTime = 0;


    protected void inject(ScreenVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password;
    }


    /**
     * Hides the soft keyboard, but only when either password field is the keyboard's active input
     * target.
     */
    public void diskey(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive(pass1) || imm.isActive(pass2)) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void initData() {
        titletext.setText("设置密码");
        // Hides the back layout, which leaves the back key as the only way out.
        back.setVisibility(View.GONE);
        // apiService is used only when save is clicked, so injecting here is early enough.
        inject(MyApplication.getInstance().getAppComponent());
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and the first failure shows its message and stops. For
                // example, "abc12" typed twice passes the first two checks and fails the length
                // check, because 5 is below 6.
                if (pass1.getText().toString().equals("") || pass2.getText().toString().equals("")) {
                    showToast("请输入密码");
                } else if (!pass1.getText().toString().equals(pass2.getText().toString())) {
                    showToast("两次密码输入不一致");
                } else if (!(pass1.getText().toString().length() >= 6 && pass1.getText().toString().length() <= 20)) {
                    showToast("密码长度必须为6到20位");
                } else {
                    if (!pass1.getText().toString().equals("")) {
                        apiService.setPassword(pass1.getText().toString(), AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {
                            public void onSuccess(StringBack result) {
                                if (result.isSuccess) {
                                    showToast("设置成功");
                                    // results.get(0) needs at least one User already saved in the
                                    // local db.
                                    List<User> results = MyApplication.db.query(User.class);
                                    User user = results.get(0);
                                    MyApplication.db.delete(user);
                                    // The User is deleted, changed and saved again, so the stored
                                    // row records that a password now exists.
                                    user.setHasPwd(true);
                                    MyApplication.db.save(user);
                                    startActivity(new Intent().setClass(PasswordActivity.this,CompleteActivity.class));
                                    // Finishing here keeps the back key from returning to this
                                    // screen from CompleteActivity.
                                    finish();
                                }
                            }


                            @Override
                            public void onError(Throwable e) {
                                // Errors are passed straight to ResultSubscriber with no message
                                // from this screen.
                                super.onError(e);
                            }

                            @Override
                            public void onNext(Object result) {
                                onSuccess((StringBack) result);
                            }
                        });

                    }

                }

            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            long currentTime = System.currentTimeMillis();
            // A press more than 2000 ms after the last hint shows the hint again and consumes the
            // key. A press within 2000 ms exits. For example, presses at 0 and 1500 ms exit, while
            // presses at 0 and 2500 ms show the hint twice.
            if ((currentTime - lastBackTime) > 2 * 1000) {
                showToast("再按一次退出程序");
                lastBackTime = currentTime;
                return true;
            }
            // After exitApp, the event still falls through to the superclass handler.
            exitApp();
        }

        return super.onKeyUp(keyCode, event);
    }
}
