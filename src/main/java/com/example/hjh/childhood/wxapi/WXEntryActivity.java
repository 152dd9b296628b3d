/*
 * initData injects apiService, builds the WeChat API object and passes it the launch intent, which
 * calls back onReq or onResp; onNewIntent does the same for a later intent. onResp reads and
 * clears the shared flag AppConfig.wxAuthPending, then either finishes at once or hands the code
 * to loginWithWechat or bindWechat, whose subscribers finish on success and on error, so every
 * answer closes the screen. A successful login writes the token and user into AppConfig, the
 * preferences and the local User store.
 */
package com.example.hjh.childhood.wxapi;

import android.content.Intent;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.LoginBack;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.BindPhoneActivity;
import com.example.hjh.childhood.ui.MainActivity;
import com.example.hjh.childhood.ui.PasswordActivity;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.PrefUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Receives WeChat's answers. A sign-in answer carries an auth code: while
 * AppConfig.wxAuthPending is set (SecurityActivity) it binds WeChat to the signed-in account,
 * otherwise it logs in with it; an unknown WeChat account goes on to BindPhoneActivity. Share and
 * pay answers are only reported with a toast. The screen closes once the answer is handled.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    ChildhoodApi apiService;

    private IWXAPI api;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wxentry;
    }

    @Override
    public void initData() {
        // Has to come before handleIntent, since the callbacks it triggers lead to apiService.
        MyApplication.getInstance().getAppComponent().visit(this);
        api = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not acted on; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                boolean binding = AppConfig.wxAuthPending;
                // Cleared before ok is checked, so a refused or cancelled sign-in does not leave
                // the next one taken as a binding.
                AppConfig.wxAuthPending = false;
                if (!ok) {
                    showToast("微信授权失败");
                    finish();
                } else if (binding) {
                    // The cast matches because COMMAND_SENDAUTH is the type SendAuth.Resp reports.
                    bindWechat(((SendAuth.Resp) resp).code);
                } else {
                    loginWithWechat(((SendAuth.Resp) resp).code);
                }
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                showToast(ok ? "分享成功" : "分享失败");
                finish();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                showToast(ok ? "支付成功" : "支付失败");
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Same bookkeeping as the other logins in LoginActivity. The login screens behind this one
     * are cleared.
     */
    public void loginWithWechat(final String code) {
        apiService.loginByWechat(code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<LoginBack>() {
            @Override
            public void onNext(LoginBack loginBack) {
                if (loginBack.isSuccess) {
                    // This token is what bindWechat later sends as userToken.
                    AppConfig.userToken = loginBack.data.token;
                    AppConfig.currentUser = loginBack.data;
                    // Today's date as eight digits, year then month then day.
                    PrefUtil.put(WXEntryActivity.this, "logintime", new SimpleDateFormat("yyyyMMdd").format(new Date()));
                    PrefUtil.put(WXEntryActivity.this, "autoenter", true);
                    //替换本地缓存的用户
                    if (MyApplication.db.query(User.class).size() != 0) {
                        MyApplication.db.delete(MyApplication.db.query(User.class).get(0));
                    }
                    MyApplication.db.save(loginBack.data);
                    PrefUtil.put(WXEntryActivity.this, "myphone", loginBack.data.phoneNum);
                    AppConfig.loggedIn = true;
                    AppConfig.growthUpdated = true;
                    // Without a password the user goes to PasswordActivity to set one; otherwise
                    // straight to MainActivity.
                    Intent intent = new Intent().setClass(WXEntryActivity.this, loginBack.data.hasPwd ? MainActivity.class : PasswordActivity.class);
                    // CLEAR_TASK only takes effect together with NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    // The auth code stands for the WeChat account when it is bound to a phone.
                    Intent intent = new Intent();
                    intent.putExtra("openid", code);
                    intent.putExtra("isWechat", true);
                    startActivity(intent.setClass(WXEntryActivity.this, BindPhoneActivity.class));
                }
                // Runs after both branches, so the screen closes whether login went on or the
                // phone binding was opened.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showToast("微信登录失败");
                finish();
            }
        });
    }

    /**
     * On success the stored user counts as bound, which SecurityActivity shows when it comes back.
     */
    public void bindWechat(final String code) {
        // The current session token names the account the WeChat code is bound to.
        apiService.setWeixin(code, AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<NullBack>() {
            @Override
            public void onNext(NullBack result) {
                if (result.isSuccess) {
                    showToast("绑定成功");
                    // Expects at least one stored User; with none, get(0) throws.
                    User user = MyApplication.db.query(User.class).get(0);
                    // The auth code is stored as the WeChat id.
                    user.weiXinID = code;
                    MyApplication.db.update(user);
                } else {
                    // On refusal the server's own message is shown.
                    showToast(result.msg);
                }
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showToast("绑定失败");
                finish();
            }
        });
    }
}
