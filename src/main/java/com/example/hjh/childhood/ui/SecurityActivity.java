/*
 * Account security screen that shows the phone number and the QQ and WeChat binding state of the
 * first User row in MyApplication.db, and lets the user bind or unbind each account.
 * refreshBindState reads that row and rewires both buttons. A bound account gets an unbind button
 * that asks for confirmation, calls the server, blanks the local id and refreshes. QQ binding goes
 * through the Tencent login, whose result reaches QqLoginListener through onActivityResult; when
 * the user-info request completes, bindQq sends the openid to the server and stores it. WeChat
 * binding only sends an authorization request and sets AppConfig.wxAuthPending.
 */
package com.example.hjh.childhood.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.DateUtil;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 账号设置界面
 */

public class SecurityActivity extends BaseActivity {

    /**
     * Set only by the QQ bind button. QqLoginListener.onComplete calls methods on it, so that
     * click has to come first.
     */
    Tencent tencent;
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.bindphonenum)
    TextView bindphonenum;
    @BindView(R.id.bindwechat)
    TextView bindwechat;
    @BindView(R.id.bindqq)
    TextView bindqq;
    @Inject
    ChildhoodApi service;
    @Override
    public int getLayoutId() {
        return R.layout.activity_security;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Hands the login result to the Tencent SDK, which reports it to a new QqLoginListener.
        Tencent.onActivityResultData(requestCode, resultCode, intent, new QqLoginListener());
        //QQ 登录返回
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                Tencent.handleResultData(intent, new QqLoginListener());
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the stored binding state each time the screen returns to the front, for example
        // after the phone or password screens started here.
        refreshBindState();
    }

    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);
        titletext.setText("账号安全");
        refreshBindState();
    }

    /**
     * Expects the database to hold at least one User and treats get(0) as the account shown. Each
     * call resets both buttons' background, text and click listener, replacing the old listener,
     * so each button's action follows the state just read.
     */
    public void refreshBindState() {
        try {
            // Shows the stored phone number passed through DateUtil.change. A missing number ends
            // in a NullPointerException that is caught, so the label keeps its previous text.
            bindphonenum.setText(  "已绑定 " + DateUtil.change(MyApplication.db.query(User.class).get(0).getPhoneNum()));
        } catch (NullPointerException e) {
            //手机号可能为空
        }
        // Null and empty both count as unbound, because unbinding writes an empty string rather
        // than null.
        if (MyApplication.db.query(User.class).get(0).getQqid() != null && !MyApplication.db.query(User.class).get(0).getQqid().equals("")) {
            bindqq.setBackgroundResource(R.drawable.bg_bind_dark);
            bindqq.setText("注销");
            bindqq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unbinding needs confirmation; the negative button only dismisses the dialog.
                    new AlertDialog.Builder(SecurityActivity.this).setTitle("提示").setMessage("是否确认解除与该QQ账户的绑定").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Sends the unbind request with the user token. The local id is
                            // blanked only after the server reports success; a reply without
                            // success changes nothing.
                            service.unbindQq(AppConfig.userToken)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ResultSubscriber<NullBack>() {
                                        public void handleResult(NullBack result) {
                                            if (result.isSuccess) {
                                                showToast("解绑成功");
                                                User user = MyApplication.db.query(User.class).get(0);
                                                user.qqid = "";
                                                MyApplication.db.update(user);
                                                // Re-running refreshBindState turns this button back
                                                // into a bind button.
                                                refreshBindState();
                                            }
                                        }

                                        @Override
                                        public void onNext(NullBack nullResultBack) {
                                            handleResult(nullResultBack);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                        }
                                    });
                        }
                    }).setNegativeButton("取消", null).show();
                }
            });
        } else {
            bindqq.setBackgroundResource(R.drawable.bg_bind_light);
            bindqq.setText("绑定");
            bindqq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new SDK instance is created with the configured app id on each click, then
                    // login starts with scope "all"; the result comes back through
                    // onActivityResult.
                    tencent = Tencent.createInstance(AppConfig.qqAppId, getApplicationContext());
                    tencent.login(SecurityActivity.this, "all", new QqLoginListener());
                }
            });
        }

        // Same checks as for QQ, applied to the stored WeChat id.
        if (MyApplication.db.query(User.class).get(0).getWeiXinID() != null && !MyApplication.db.query(User.class).get(0).getWeiXinID().equals("")) {
            bindwechat.setBackgroundResource(R.drawable.bg_bind_dark);
            bindwechat.setText("注销");
            bindwechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(SecurityActivity.this).setTitle("提示").setMessage("是否确认解除与该微信账户的绑定").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            service.unbindWeixin(AppConfig.userToken)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ResultSubscriber<NullBack>() {
                                        public void handleResult(NullBack result) {
                                            if (result.isSuccess) {
                                                showToast("解绑成功");
                                                User user = MyApplication.db.query(User.class).get(0);
                                                // Set to empty rather than null, to match the check
                                                // above.
                                                user.weiXinID = "";
                                                MyApplication.db.update(user);
                                                refreshBindState();
                                            }
                                        }

                                        @Override
                                        public void onNext(NullBack nullResultBack) {
                                            handleResult(nullResultBack);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                        }
                                    });
                        }
                    }).setNegativeButton("取消", null).show();
                }
            });
        } else {
            bindwechat.setBackgroundResource(R.drawable.bg_bind_light);
            bindwechat.setText("绑定");
            bindwechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The API object is created and registered on each click. If WeChat is not
                    // installed, only a toast is shown.
                    IWXAPI api = WXAPIFactory.createWXAPI(SecurityActivity.this, AppConfig.wxAppId, true);
                    api.registerApp(AppConfig.wxAppId);
                    if (api != null && api.isWXAppInstalled()) {
                        // The shared flag is set before sendReq, so it is already true by the time
                        // the request goes out.
                        AppConfig.wxAuthPending = true;
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test_neng";
                        api.sendReq(req);
                    } else
                        showToast("用户未安装微信");
                }
            });

        }

    }

    @OnClick(R.id.backlayout)
    void back() {
        finish();
    }

    /**
     * Sends the QQ openid with the user token. On success it stores the id in the first User row
     * and refreshes the buttons; otherwise it shows the server's message. Request errors show the
     * exception message.
     */
    public void bindQq(final String qqId) {
        service.setQq(qqId, AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<NullBack>() {
            public void handleResult(NullBack result) {
                if (result.isSuccess) {
                    Toast.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                    User user = MyApplication.db.query(User.class).get(0);
                    user.qqid = qqId;
                    MyApplication.db.update(user);
                    refreshBindState();
                } else {
                    Toast.makeText(getApplicationContext(), result.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(NullBack nullResultBack) {
                handleResult(nullResultBack);
            }

            @Override
            public void onError(Throwable e) {
                showToast(e.getMessage());
                super.onError(e);
            }
        });
    }


    @OnClick(R.id.changephone)
    void changePhone() {
        // onRestart refreshes the displayed number when this screen returns.
        startActivity(new Intent().setClass(SecurityActivity.this, ChangePhoneActivity.class));
    }

    @OnClick(R.id.changepaslayout)
    void changepas() {
        startActivity(new Intent().setClass(SecurityActivity.this, ChangePasActivity.class));
    }

    /**
     * Receives the Tencent login result. onComplete expects a JSONObject with openid, access_token
     * and expires_in, loads them into the tencent session, then requests the user's profile.
     * bindQq runs only when that request completes, so an error or cancel there leaves the account
     * unbound without any message. Cancelling the login does nothing, and login errors are shown
     * as a toast.
     */
    private class QqLoginListener implements IUiListener {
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
                final String openid = ((JSONObject) o).getString("openid");
                ((JSONObject) o).getString("access_token");
                tencent.setOpenId(openid);
                // The openid and access token are set on the session first, so the token from
                // getQQToken below carries them.
                tencent.setAccessToken(((JSONObject) o).getString("access_token"), ((JSONObject) o).getString("expires_in"));
                QQToken qqToken = tencent.getQQToken();
                UserInfo info = new UserInfo(getApplicationContext(), qqToken);
                info.getUserInfo(new IUiListener() {

                    @Override
                    public void onError(UiError uiError) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onComplete(Object o) {
                        bindQq(openid);
                    }
                });
            } catch (JSONException e) {
                // A missing key ends the flow here with only a stack trace, and nothing is bound.
                e.printStackTrace();
            }
        }
    }
}
