/*
 * Runs the login screen, which signs a user in with a phone number plus either an SMS code or a
 * password, or through QQ or WeChat, and then opens the next screen. initData injects apiService
 * first and then wires every listener. The loginMode field (0 for code, 1 for password) is set by
 * toggleLoginMode and decides which request the login button and the keyboard's Go action send.
 * Each successful login writes the server's user into AppConfig, sets the autoenter preference,
 * swaps the cached User row in MyApplication.db and finishes this activity. QQ sign-in passes
 * through TencentLoginListener, which needs the tencentAuth field set by the QQ click, and ends in
 * loginWithUnionId.
 */
package com.example.hjh.childhood.ui;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.AddVieoBack;
import com.example.hjh.childhood.bean.resultback.LoginBack;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    /**
     * Filled by inject() at the start of initData, so every request sent from a listener finds it
     * set.
     */
    @Inject
    ChildhoodApi apiService;

    @BindView(R.id.phone_text)
    EditText phoneText;
    @BindView(R.id.code_text)
    EditText codeText;
    @BindView(R.id.login_text)
    TextView login;
    @BindView(R.id.question_text)
    TextView question_text;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.explain_text)
    TextView explain_text;
    @BindView(R.id.wechat)
    RelativeLayout wechat;
    @BindView(R.id.qq)
    RelativeLayout qq;

    /**
     * Throttles login-button presses by view id, so a quick double tap sends only one request.
     */
    private ClickFilter clickFilter = new ClickFilter();
    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * press always only warn.
     */
    private long lastBackPressTime = 0L;
    /**
     * 0 means SMS-code login and 1 means password login; listeners read it when clicked, so they
     * follow the current mode.
     */
    private int loginMode ;
    /**
     * Kept so onDestroy can cancel it; each startCountdown call replaces it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Created anew on each QQ click; TencentLoginListener reads it, so the QQ click must come
     * before any QQ result.
     */
    Tencent tencentAuth;

    //切换登录方式
    private void toggleLoginMode(){
        // Switching to password mode masks the input and hides the send button, since no code is
        // needed; the field is cleared in both directions so a typed code never carries over as a
        // password.
        if (loginMode == 0){
            loginMode = 1;
            question_text.setText(getString(R.string.changeway2));
            codeText.setText("");
            codeText.setHint("请输入登录密码");
            codeText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            send.setVisibility(View.GONE);
        } else {
            // Back to code mode, with numeric input and the send button shown again.
            loginMode = 0;
            codeText.setText("");
            codeText.setHint(getString(R.string.code_hint));
            codeText.setInputType(InputType.TYPE_CLASS_NUMBER);
            question_text.setText(getString(R.string.changeway));
            send.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发送验证码时的倒计时方法
     */
    private void startCountdown(){

        //设置发送验证码bg颜色
        send.setBackgroundResource(R.drawable.loginbg);
        send.setTextColor(getResources().getColor(R.color.darktext));

            //禁用发送验证码按钮
            send.setEnabled(false);
        // Locks the send button for 60 s with one tick per second, so at most one countdown and
        // one code request run at a time.
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Shows whole seconds left by integer division, e.g. 42500 ms gives "42".
                send.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                send.setText("重新发送");
                send.setEnabled(true);
                // When the countdown ends, the login button is also re-enabled and the send button
                // gets its active look again.
                login.setEnabled(true);
                //设置发送验证码bg颜色
                send.setBackgroundResource(R.drawable.codebg);
                send.setTextColor(getResources().getColor(R.color.white));
            }

        }.start();
    }

    /**
     * 通过验证码登录方法
     */
    private void loginWithCode(){
        // Both fields must be non-empty; login is re-enabled so the user can correct them and
        // press again.
        if(phoneText.getText().toString().isEmpty() || codeText.getText().toString().isEmpty()){
            showToast("请填写手机号和验证码");
            login.setEnabled(true);
        } else {

            JPushInterface.stopPush(this);
            // Disabled until a result or an error re-enables it, so the same code is not sent
            // twice.
            login.setEnabled(false);
            showLoading(true);
            // requestPair sends the phone and the code; each emitted item reaches onResult through
            // onNext.
            ApiRequests.requestPair(apiService, phoneText.getText().toString(), codeText.getText().toString(), new ResultSubscriber<LoginBack>() {
                public void onResult(LoginBack loginBack) {
                    System.out.println("app login send : " + phoneText.getText().toString());

                    if (loginBack.isSuccess){

                        // Token and user go into the shared AppConfig state before any screen
                        // change.
                        AppConfig.userToken = loginBack.data.token;
                        AppConfig.currentUser = loginBack.data;
                        //存储登录时间
                        Date date = new Date();
                        // The pattern gives an eight-digit string of year, month and day, stored
                        // as logintime.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

                        PrefUtil.put(LoginActivity.this,"logintime",sdf.format(date));
                        //存储成功登录的标志
                        PrefUtil.put(LoginActivity.this,"autoenter",true);

                        //替换本地缓存的用户
                        if (MyApplication.db.query(User.class).size() != 0){
                            // Only the first cached row is deleted before the new user is saved,
                            // which keeps a table of at most one row at one.
                            User user = (User) MyApplication.db.query(User.class).get(0);
                            if (user!=null){
                                MyApplication.db.delete(user);
                            }
                        }

                        MyApplication.db.save(loginBack.data);

                        PrefUtil.put(LoginActivity.this, "myphone", phoneText.getText().toString());

                        showLoading(false);
                        AppConfig.loggedIn = true;
                        AppConfig.growthUpdated = true;
                        // A user without a password is sent to PasswordActivity to set one; either
                        // way finish() takes the login screen off the back stack.
                        if (loginBack.data.hasPwd) {

                            startActivity(new Intent().setClass(LoginActivity.this, MainActivity.class));

                        }else {
                            Intent data = new Intent();
                            data.setClass(LoginActivity.this,PasswordActivity.class);
                            startActivity(data);
                        }
                        finish();
                    }else {
                        // On rejection the code is cleared and the button unlocked for another
                        // try.
                        codeText.setText("");
                        showLoading(false);
                        login.setEnabled(true);
                        showToast("手机号或验证码错误");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Loading and the button are reset before super.onError handles the rest.
                    login.setEnabled(true);
                    System.out.println("loginerror : "+ e.toString());
                    showLoading(false);
                    System.out.println("app login send : " + phoneText.getText().toString());
                    super.onError(e);
                }

                @Override
                public void onNext(LoginBack loginBack) {
                    // Forwards each emitted result to onResult.
                    onResult(loginBack);
                }
            });
        }

    }

    /**
     * 密码登陆
     */
    private void loginWithPassword(){
        if (phoneText.getText().toString().isEmpty() || codeText.getText().toString().isEmpty()){
            showToast("请填写手机号和密码");
            login.setEnabled(true);
        }else {

            login.setEnabled(false);
            showLoading(true);
            // requestLike sends the phone and the typed password.
            ApiRequests.requestLike(apiService, phoneText.getText().toString(), codeText.getText().toString(), new ResultSubscriber<LoginBack>() {
                public void onResult(LoginBack loginBack) {
                    // Unlike the code path, loading is hidden before checking success.
                    showLoading(false);
                    if (loginBack.isSuccess){

                        AppConfig.userToken = loginBack.data.token;
                        AppConfig.currentUser = loginBack.data;

                        //存储登录时间
                        Date date = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

                        PrefUtil.put(LoginActivity.this,"logintime",sdf.format(date));
                        //存储成功登录的标志
                        PrefUtil.put(LoginActivity.this,"autoenter",true);

                        //替换本地缓存的用户
                        if (MyApplication.db.query(User.class).size() != 0){
                            User user = (User) MyApplication.db.query(User.class).get(0);
                            if (user != null){
                                MyApplication.db.delete(user);
                            }
                        }

                        MyApplication.db.save(loginBack.data);

                        AppConfig.loggedIn = true;
                        AppConfig.growthUpdated = true;

                        //登录成功后回到主页面
                        PrefUtil.put(LoginActivity.this, "myphone", phoneText.getText().toString());
                        // The password path always goes to MainActivity, with no hasPwd check.
                        startActivity(new Intent().setClass(LoginActivity.this, MainActivity.class));
                        finish();
                    }else {
                        codeText.setText("");
                        showToast("手机号或密码输入错误");
                        login.setEnabled(true);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The error text is compared with one exact NullPointerException message; on a
                    // match the wrong-credentials toast is shown, otherwise the raw error text is.
                    if(e.toString().equals("java.lang.NullPointerException: Attempt to invoke virtual method 'java.lang.String com.example.hjh.childhood.bean.User.toString()' on a null object reference")){
                        showToast("手机号或密码输入错误");
                    }else {
                        showToast(e.toString());
                    }

                    // Every error clears the password field and unlocks the button.
                    showLoading(false);
                    codeText.setText("");
                    login.setEnabled(true);

                    super.onError(e);
                }

                @Override
                public void onNext(LoginBack loginBack) {
                    onResult(loginBack);
                }
            });
        }
    }

    @Override
    protected void inject(ScreenVisitor screenVisitor) {
        // The visitor's visit(this) fills the @Inject fields such as apiService.
        screenVisitor.visit(this);
    }

    /**
     * A new instance is made for each QQ login and for each onActivityResult call.
     */
    private class TencentLoginListener implements IUiListener{

        /**
         * Stored in a field so the nested user-info callback can pass it on.
         */
        private String openId;

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(UiError uiError) {
            showToast(uiError.errorMessage);
        }

        @Override
        public void onComplete(Object o) {

            try {
                // Reads openid, access_token and expires_in; any missing key throws JSONException,
                // which is only printed and ends the flow.
                openId = ((JSONObject) o).getString("openid");
                ((JSONObject) o).getString("access_token");

                tencentAuth.setOpenId(openId);
                tencentAuth.setAccessToken(((JSONObject)o).getString("access_token"),
                        ((JSONObject)o).getString("expires_in"));

                // The token is taken only after the id and access token are set, and is then used
                // to fetch the QQ profile.
                QQToken qqToken = tencentAuth.getQQToken();
                UserInfo userInfo = new UserInfo(getApplicationContext(), qqToken);
                userInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(UiError uiError) {

                    }

                    @Override
                    public void onComplete(Object o) {

                        // The profile JSON travels along so a phone-binding screen can be
                        // prefilled if the server does not know this account.
                        loginWithUnionId(openId, (JSONObject) o);

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public void loginWithUnionId(String unionId, JSONObject jsonObject){

        // loginByQq runs on the io scheduler and reports on the main thread, because onResult
        // touches views and starts activities.
        apiService.loginByQq(unionId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<LoginBack>() {
            public void onResult(LoginBack loginBack) {

                if (loginBack.isSuccess){
                    AppConfig.userToken = loginBack.data.token;
                    AppConfig.currentUser = loginBack.data;

                    //存储成功登录的标志
                    PrefUtil.put(LoginActivity.this,"autoenter",true);

                    //替换本地缓存的用户
                    if (MyApplication.db.query(User.class).size() != 0){
                        User user = (User) MyApplication.db.query(User.class).get(0);
                        if (user != null){
                            MyApplication.db.delete(user);
                        }
                    }

                    MyApplication.db.save(loginBack.data);
                    // This path stores the phone from the server's user, not typed text, and
                    // writes no logintime.
                    PrefUtil.put(LoginActivity.this, "myphone", loginBack.data.phoneNum);

                    AppConfig.loggedIn = true;
                    AppConfig.growthUpdated = true;
                    if(loginBack.data.hasPwd){
                        startActivity(new Intent().setClass(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        Intent data = new Intent();
                        data.setClass(LoginActivity.this,PasswordActivity.class);
                        startActivity(data);
                        finish();
                    }
                } else {
                    // If the server reports failure, BindPhoneActivity opens with the QQ nickname,
                    // figureurl_2 as headimgurl, the openid and isWechat=false, and this activity
                    // stays open.
                    Intent data = new Intent();
                    try {
                        data.putExtra("nickname", jsonObject.getString("nickname"));
                        data.putExtra("headimgurl", jsonObject.getString("figureurl_2"));
                        data.putExtra("openid", unionId);
                        data.putExtra("isWechat", false);

                    } catch (JSONException e) {
                        // The extras put before the failing key remain, and the intent is still
                        // started.
                        e.printStackTrace();
                    }
                    startActivity(data.setClass(LoginActivity.this, BindPhoneActivity.class));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(LoginBack loginBack) {
                onResult(loginBack);
            }
        });
    }

    /**
     * Hides the soft keyboard, but only when the phone or code field holds it.
     */
    public void diskey(View v){
        InputMethodManager imm = (InputMethodManager) this.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive(phoneText)||imm.isActive(codeText)){
            imm.hideSoftInputFromWindow(this.
                            getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void initData() {

        // Must run before any listener sends a request, as they all use apiService.
        inject(MyApplication.getInstance().getAppComponent());

        // Set to the opposite of the wanted mode because toggleLoginMode flips it: isPas missing
        // or 1 gives 0, flipped to 1 (password); any other value gives 1, flipped to 0 (code).
        loginMode = getIntent().getIntExtra("isPas",1) == 1 ? 0 : 1;

        toggleLoginMode();

        //ui初始化

        setTitleBarVisible(false);

        // Push is stopped on entry, and again by loginWithCode before its request.
        JPushInterface.stopPush(this);

        //检验有没有登陆过，有的话直接显示手机号，没有的话显示hint

        phoneText.setText(PrefUtil.getString(this,"myphone"));
        // Prefills the last phone used; a stored value of exactly 11 characters gives the send
        // button its active look.
        if (PrefUtil.getString(this, "myphone").length() == 11){
            //设置发送验证码bg颜色
            send.setBackgroundResource(R.drawable.codebg);
            send.setTextColor(getResources().getColor(R.color.white));
        } else {
            //设置发送验证码bg颜色
            send.setBackgroundResource(R.drawable.loginbg);
            send.setTextColor(getResources().getColor(R.color.darktext));
        }

        // Repeats the active look only while the send label is one of the two literal labels, so a
        // countdown showing digits keeps its grey look.
        if (phoneText.getText().toString().length()==11 && (send.getText().equals("获取验证码") || send.getText().equals("重新发送"))){
            //设置发送验证码bg颜色
            send.setBackgroundResource(R.drawable.codebg);
            send.setTextColor(getResources().getColor(R.color.white));
        }


        //发送验证码按钮点击事件
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                // Only an 11-character phone triggers anything; the countdown starts before the
                // request so the button locks at once.
                if (!phoneText.getText().toString().equals("") && phoneText.getText().toString().length() == 11){


                    //调用倒计时方法
                    startCountdown();

                    // requestDetail receives the phone; its result is ignored and errors go to the
                    // default handler.
                    ApiRequests.requestDetail(apiService, phoneText.getText().toString(), new ResultSubscriber<AddVieoBack>() {
                        public void onResult(AddVieoBack addVieoBack) {
                            // The code comes by SMS to the phone, and its owner types it in.
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onNext(AddVieoBack addVieoBack) {
                            onResult(addVieoBack);
                        }
                    });
                }

            }

        });

        //切换登录方式
        question_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLoginMode();
            }
        });

        //登录按钮.
        login.setBackgroundResource(R.drawable.loginbg);
        login.setTextColor(getResources().getColor(R.color.darktext));
        login.setEnabled(true);

        login.setOnClickListener(view -> {
            // A press too soon after the last one on this view is dropped.
            if (clickFilter.isFastClick(view.getId())){
                return;
            }
            // Mode 1 sends a password login; any other value sends a code login.
            if (loginMode == 1) {
                loginWithPassword();
            } else {
                loginWithCode();
            }
        });


            phoneText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // Only the phone's length decides the send button's look: exactly 11
                            // is active, anything else grey.
                            if (charSequence.length() == 11){
                                //设置发送验证码bg颜色
                                send.setBackgroundResource(R.drawable.codebg);
                                send.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                //设置发送验证码bg颜色
                                send.setBackgroundResource(R.drawable.loginbg);
                                send.setTextColor(getResources().getColor(R.color.darktext));
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });

        codeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // In code mode the button lights up at exactly 6 characters; in password mode at
                // any length above 0; both also need a non-empty phone.
                if (loginMode == 0) {
                    if (charSequence.length() == 6 && !phoneText.getText().toString().isEmpty()) {
                        login.setBackgroundResource(R.drawable.codebg);
                        login.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        login.setBackgroundResource(R.drawable.loginbg);
                        login.setTextColor(getResources().getColor(R.color.darktext));
                    }
                } else {
                    if (charSequence.length() > 0 && !phoneText.getText().toString().isEmpty()) {
                        login.setBackgroundResource(R.drawable.codebg);
                        login.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        login.setBackgroundResource(R.drawable.loginbg);
                        login.setTextColor(getResources().getColor(R.color.darktext));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //微信登录
                IWXAPI msgApi = WXAPIFactory.createWXAPI(LoginActivity.this, AppConfig.wxAppId, true);

                // The app id is registered on the new API object before install is checked.
                msgApi.registerApp(AppConfig.wxAppId);

                if (msgApi == null || !msgApi.isWXAppInstalled()) {
                        showToast("用户未安装微信");
                } else {

                    // Sends an auth request with the snsapi_userinfo scope to WeChat; this click
                    // receives no reply.
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test_neng";
                    msgApi.sendReq(req);
                }

            }
        });

        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //qq登录
                tencentAuth = Tencent.createInstance(AppConfig.qqAppId, getApplicationContext());

                // Login with scope "all"; results arrive through a TencentLoginListener here or
                // one built in onActivityResult.
                tencentAuth.login(LoginActivity.this, "all", new TencentLoginListener());
            }
        });

        explain_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                data.putExtra("title", "服务协议");
                // The agreement page URL is the ServerIp string resource plus the page name, shown
                // in TitleActivity.
                data.putExtra("url", getString(R.string.ServerIp) + "serviceAgreement.html");
                startActivity(data.setClass(LoginActivity.this, TitleActivity.class));
            }
        });

        codeText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {

                // Only the Go action is handled: it hides the keyboard and then dispatches like
                // the login button but without clickFilter; returning true consumes the action.
                if (i == EditorInfo.IME_ACTION_GO){
                    //隐藏软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()){
                        inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(),0);
                    }

                    if (loginMode == 1) {
                        loginWithPassword();
                    } else {
                        loginWithCode();
                    }
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_new;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result goes to the Tencent SDK with a new listener, so the QQ flow
        // continues in TencentLoginListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, new TencentLoginListener());

        //QQ登录返回的结果
        if (requestCode == 10100){
            // For this request and result code pair the data is also passed to handleResultData.
            if (resultCode == 11101){
                Tencent.handleResultData(data, new TencentLoginListener());
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean back;

        // Double-press to exit: with lastBackPressTime 0, a press at 10000 ms warns and records
        // 10000; a second at 11500 ms is 1500 ≤ 2000 apart, so exitApp runs. Returning true
        // consumes the first press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
            long backPressTime = System.currentTimeMillis();
            if (backPressTime - lastBackPressTime > 2000L){
                showToast("再按一次退出程序");
                lastBackPressTime = backPressTime;
                back =  true;
            }
            else {
                exitApp();
                back =  super.onKeyUp(keyCode, event);
            }
        } else {
            back =  super.onKeyUp(keyCode, event);
        }
        return back;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reapplies the active send look on return, under the same label check as initData.
        if (phoneText.getText().toString().length()==11 && (send.getText().equals("获取验证码") || send.getText().equals("重新发送"))){
            //设置发送验证码bg颜色
            send.setBackgroundResource(R.drawable.codebg);
            send.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
