/*
 * Login screen with a phone field, a password field, and buttons for WeChat and QQ authorisation.
 * A phone login goes through ApiRequests.requestLike with the injected apiService. On success it
 * stores the token and user in AppConfig, writes the login date and auto-enter flag to prefs,
 * replaces the stored User row in MyApplication.db, remembers the phone number, and opens
 * MainActivity. initData must call inject before any click can reach doLogin, because apiService
 * is not assigned anywhere in this class. The QQ path only authorises, fetches user info, and
 * opens MainActivity. Two back presses within two seconds exit the app.
 */
package com.example.hjh.childhood.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.LoginBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.ClickFilter;
import com.example.hjh.childhood.util.PrefUtil;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import cn.jpush.android.api.JPushInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonLoginActivity extends BaseActivity {
    @BindView(R.id.phone_text)
    EditText phoneText;
    @BindView(R.id.code_text)
    EditText codeText;
    @BindView(R.id.login_text)
    TextView login;
    @BindView(R.id.changeWay)
    TextView changeWay;
    @BindView(R.id.wechat)
    RelativeLayout wechat;
    @BindView(R.id.qq)
    RelativeLayout qq;

    /**
     * Drops fast repeated taps on the login button, keyed by the view id.
     */
    private ClickFilter clickFilter = new ClickFilter();
    /**
     * Time in milliseconds of the last back press that showed the exit prompt. The starting value
     * 0 makes the first press always prompt.
     */
    private long lastBackPressTime = 0;

    /**
     * Filled by inject() through the app component, which initData calls first.
     */
    ChildhoodApi apiService;
    /**
     * Created anew on every QQ click and read later by QqLoginListener, so the listener uses the
     * instance from the most recent click.
     */
    Tencent tencent;

    protected void inject(ScreenVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Hides the soft keyboard using the focused window's token, but only when one of the two input
     * fields is active for the input method.
     */
    public void diskey(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!imm.isActive(phoneText) && !imm.isActive(codeText)) {
            return;//软键盘没开，return
        }
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//关闭软键盘
    }

    @Override
    public void initData() {
        // Must run first, so that apiService is populated before doLogin can use it.
        inject(MyApplication.getInstance().getAppComponent());
        setTitleBarVisible(false);
        JPushInterface.stopPush(this);

        //获取手机号
        phoneText.setText(PrefUtil.getString(this, "myphone"));

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated quick taps return here, so only one login request starts per burst.
                if (clickFilter.isFastClick(v.getId())) {
                    return;
                }

                doLogin();
            }
        });


        codeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only when the password field changes: it shows codebg when both fields are
                // non-empty and loginbg otherwise. Editing only the phone field leaves the
                // background as it was.
                if (s.length() == 0 || phoneText.getText().toString().isEmpty()) {
                    login.setBackgroundResource(R.drawable.loginbg);
                } else {
                    login.setBackgroundResource(R.drawable.codebg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        changeWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(CommonLoginActivity.this, LoginActivity.class));
            }
        });

        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new API object is created and the app id registered on every tap.
                IWXAPI api = WXAPIFactory.createWXAPI(CommonLoginActivity.this, AppConfig.wxAppId, true);
                //将应用的appId注册到微信
                api.registerApp(AppConfig.wxAppId);

                if (api != null && api.isWXAppInstalled()) {
                    //发起登录验证
                    final SendAuth.Req req = new SendAuth.Req();
                    // Requests the user-info scope. The auth response does not come back to this
                    // listener; sendReq only dispatches the request.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test_neng";
                    api.sendReq(req);
                } else {
                    showToast("用户未安装微信");
                }
            }
        });


        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //qq授权登录按钮
                // A fresh Tencent instance is kept in the field for QqLoginListener, and login
                // asks for the "all" scope.
                tencent = Tencent.createInstance(AppConfig.qqAppId, getApplicationContext());
                tencent.login(CommonLoginActivity.this, "all", new QqLoginListener());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_login;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the release of the back key is intercepted; every other key goes to super.onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            long currentTime = System.currentTimeMillis();

            // Example: the last prompt was at t=10000 ms. A press at 11500 gives 1500, which is
            // not over 2000, so exitApp runs. A press at 12500 gives 2500, so it prompts again,
            // moves the mark to 12500, and consumes the event.
            if (currentTime - lastBackPressTime > 2000) {
                showToast("再按一次退出程序");

                lastBackPressTime = currentTime;
                return true;
            } else {
                exitApp();
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    private void doLogin() {
        // Empty input fails early and re-enables the button, so the user can retry without a
        // request.
        if (phoneText.getText().toString().isEmpty() || codeText.getText().toString().isEmpty()) {
            showToast("请填写手机号和密码");
            login.setEnabled(true);
            return;
        }
        // The button stays disabled while the request runs, which blocks duplicate submissions.
        // Every failure path below turns it back on.
        login.setEnabled(false);
        showLoading(true);
        ApiRequests.requestLike(apiService, phoneText.getText().toString(), codeText.getText().toString(), new ResultSubscriber() {
            @Override
            public void onError(Throwable e) {
                // A NullPointerException about a null User is recognised by its exact string and
                // shown as a wrong phone or password message. Any other error shows its raw text.
                // Either way the password is cleared and the button re-enabled.
                if (e.toString().equals("java.lang.NullPointerException: Attempt to invoke virtual method 'java.lang.String com.example.hjh.childhood.bean.User.toString()' on a null object reference")) {
                    showToast("手机号或密码输入错误");
                } else {
                    showToast(e.toString());
                }
                showLoading(false);
                codeText.setText("");
                login.setEnabled(true);
                super.onError(e);
            }

            public void onLoginResult(LoginBack loginBack) {
                showLoading(false);
                if (loginBack.isSuccess) {
                    // The token and user are kept in AppConfig globals, so later screens can read
                    // them without the database.
                    AppConfig.userToken = loginBack.data.token;
                    AppConfig.currentUser = loginBack.data;
                    //记录自动登录的最后一天写入日期
                    Date time = new Date();
                    // yyyyMMdd gives eight digits (year, month, day), stored under "logintime" as
                    // the last day of the auto-login record.
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                    String date = format.format(time);
                    PrefUtil.put(CommonLoginActivity.this, "logintime", date);
                    PrefUtil.put(CommonLoginActivity.this, "autoenter", true);

                    User he;
                    // Only the first stored User row is deleted before the new one is saved, so a
                    // table holding at most one row ends with exactly one.
                    // CompleteClassActivity.submit later reads index 0 as the creator.
                    if (MyApplication.db.findAll(User.class).size() != 0) {
                        he = (User) MyApplication.db.findAll(User.class).get(0);
                        if (he != null) {
                            MyApplication.db.delete(he);
                        }
                    }

                    MyApplication.db.save(loginBack.data);
                    // Sets both flags before MainActivity starts.
                    AppConfig.fromRegister = true;
                    AppConfig.growthUpdated = true;
                    // 存入SP中
                    PrefUtil.put(CommonLoginActivity.this, "myphone", phoneText.getText().toString());

                    startActivity(new Intent().setClass(CommonLoginActivity.this, MainActivity.class));
                    // finish() removes the login screen, so back from MainActivity does not return
                    // here.
                    finish();
                } else {
                    // A response with isSuccess false clears the password and re-enables the
                    // button, without leaving the screen.
                    codeText.setText("");
                    showToast("手机号或密码输入错误");
                    login.setEnabled(true);
                }
            }

            @Override
            public void onNext(Object o) {
                // Every result is cast to LoginBack, so any other result type throws
                // ClassCastException here.
                onLoginResult((LoginBack) o);
            }
        });
    }


    /**
     * Handles the QQ authorisation result. On completion it copies openid, access_token and
     * expires_in from the JSON response into tencent, then requests the user info and opens
     * MainActivity once that request completes. Unlike the phone login, it writes nothing to
     * AppConfig, prefs or the database. Errors and cancellation do nothing, so the user stays on
     * this screen.
     */
    private class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object o) {

            // The success toast appears before the response is parsed, so it shows even if parsing
            // fails.
            Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
            try {
                String openID = ((JSONObject) o).getString("openid");
                tencent.setOpenId(openID);
                tencent.setAccessToken(((JSONObject) o).getString("access_token"), ((JSONObject) o).getString("expires_in"));//密钥，过期时间
            } catch (JSONException e) {
                e.printStackTrace();
            }

            QQToken qqToken = tencent.getQQToken();

            UserInfo mInfo = new UserInfo(getApplicationContext(), qqToken);
            // The returned user info is not read. Completion only moves on to MainActivity and
            // closes this screen, while an error or cancel leaves the user here.
            mInfo.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    Intent likeX = new Intent(CommonLoginActivity.this, MainActivity.class);
                    startActivity(likeX);
                    finish();
                }

                @Override
                public void onError(UiError uiError) {
                }

                @Override
                public void onCancel() {

                }
            });

        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {

        }

    }
}
