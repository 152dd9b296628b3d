/*
 * Robolectric tests for the launch and sign-in flows: splash and guide, SMS-code and password
 * login on two login screens, WeChat and QQ sign-in with phone binding, sign-out and an expired
 * session. The tests steer screens with the inherited helpers and read the test backend's SMS
 * codes, users and tokens, the local User table and PrefUtil flags such as first_open and
 * autoenter. The flags and the stored user carry over from one splash start to the next within a
 * test, so the order of steps matters.
 */
package com.example.hjh.childhood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.hjh.childhood.AppTest;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.util.PrefUtil;
import com.example.hjh.childhood.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The start and signing in. */
public class SignInTest extends AppTest {

    @Test
    public void firstRunShowsTheGuideThenLogin() {
        Activity splash = start(SplashActivity.class);
        Activity guide = next(splash);
        assertTrue(guide instanceof GuideActivity);
        View go = view(guide, "bt_next");
        assertEquals(View.GONE, go.getVisibility());
        ((ViewPager) view(guide, "in_viewpager")).setCurrentItem(2);
        settle();
        assertEquals(View.VISIBLE, go.getVisibility());
        click(guide, "bt_next");
        assertTrue(next(guide) instanceof LoginActivity);
    }

    @Test
    public void laterStartSignsTheStoredUserInOrGoesToLogin() {
        // With first_open true the splash skips the guide that a first run shows.
        PrefUtil.put(app, "first_open", true);
        Activity first = signIn(newPhone());
        User stored = MyApplication.db.query(User.class).get(0);
        // A stored user lets the splash go straight to main and restore that user's token.
        Activity again = next(start(SplashActivity.class));
        assertTrue(again instanceof MainActivity);
        assertEquals(stored.getToken(), com.example.hjh.childhood.AppConfig.userToken);

        // sign-in off: the stored user is dropped and the start goes to LoginActivity
        PrefUtil.put(app, "autoenter", false);
        assertTrue(next(start(SplashActivity.class)) instanceof LoginActivity);
        assertTrue(MyApplication.db.query(User.class).isEmpty());
        // with no stored user either, the login screen asks for a code
        assertEquals(View.VISIBLE, view(next(start(SplashActivity.class)), "send").getVisibility());
        // A new phone's first sign-in leads to PasswordActivity.
        assertTrue(first instanceof PasswordActivity);
    }

    @Test
    public void newUserSignsInWithCodeSetsPasswordAndGoesOnLater() {
        Activity password = signIn(newPhone());
        assertTrue(password instanceof PasswordActivity);
        type(password, "pass1", "abc123");
        type(password, "pass2", "abc124");
        click(password, "save");
        assertEquals("两次密码输入不一致", toast());
        type(password, "pass2", "abc123");
        click(password, "save");
        // Saving finishes the screen and opens CompleteActivity, where later goes on to main.
        waitUntil(password::isFinishing);
        Activity complete = next(password);
        assertTrue(complete instanceof CompleteActivity);
        click(complete, "later");
        assertTrue(next(complete) instanceof MainActivity);
    }

    @Test
    public void passwordRulesRefuseEmptyAndShortPasswords() {
        Activity password = signIn(newPhone());
        click(password, "save");
        assertEquals("请输入密码", toast());
        // Five characters is below the 6 to 20 range given in the message, so the screen stays
        // open.
        type(password, "pass1", "abc12");
        type(password, "pass2", "abc12");
        click(password, "save");
        assertEquals("密码长度必须为6到20位", toast());
        assertFalse(password.isFinishing());
    }

    @Test
    public void wrongCodeIsRefused() {
        LoginActivity login = start(LoginActivity.class);
        click(login, "question_text");
        String phone = newPhone();
        type(login, "phone_text", phone);
        click(login, "send");
        waitUntil(() -> backend.smsCodes.containsKey(phone));
        settle();
        // the code goes to the phone by SMS, not into the screen
        assertTrue(text(login, "code_text").isEmpty());
        // The typed code is picked to differ from the one the backend sent: 111111 if the real
        // code is 000000, otherwise 000000.
        type(login, "code_text", "000000".equals(backend.smsCodes.get(phone)) ? "111111" : "000000");
        click(login, "login_text");
        waitUntil(() -> "手机号或验证码错误".equals(toast()));
        // A refused code clears the code field.
        assertTrue(text(login, "code_text").isEmpty());
    }

    @Test
    public void signInWithPhoneAndPassword() {
        String phone = newPhone();
        setPassword(phone, "secret1");
        LoginActivity login = start(LoginActivity.class);
        type(login, "phone_text", phone);
        // On this screen code_text takes the password, and a wrong one gives the error toast.
        type(login, "code_text", "wrong11");
        click(login, "login_text");
        waitUntil(() -> "手机号或密码输入错误".equals(toast()));
        pause(); // a second tap within a second is dropped as a double tap
        type(login, "code_text", "secret1");
        click(login, "login_text");
        waitUntil(login::isFinishing);
        assertTrue(next(login) instanceof MainActivity);
    }

    @Test
    public void olderLoginScreenSignsInWithPhoneAndPassword() {
        String phone = newPhone();
        setPassword(phone, "secret2");
        CommonLoginActivity login = start(CommonLoginActivity.class);
        type(login, "phone_text", phone);
        // Without a password the older screen only shows a toast.
        click(login, "login_text");
        assertEquals("请填写手机号和密码", toast());
        pause();
        type(login, "code_text", "secret2");
        click(login, "login_text");
        waitUntil(login::isFinishing);
        assertTrue(next(login) instanceof MainActivity);
        // Signing in stores the user, with its phone, in the local database.
        assertEquals(phone, MyApplication.db.query(User.class).get(0).phoneNum);
    }

    @Test
    public void wechatSignInBindsAPhoneThenSignsIn() {
        WXEntryActivity entry = start(WXEntryActivity.class);
        // onResp is called directly with a successful auth answer; an account with no bound phone
        // goes to BindPhoneActivity.
        entry.onResp(authAnswer("wx-code-1"));
        waitUntil(entry::isFinishing);
        Activity bind = next(entry);
        assertTrue(bind instanceof BindPhoneActivity);
        String phone = newPhone();
        type(bind, "phone", phone);
        click(bind, "send");
        waitUntil(() -> backend.smsCodes.containsKey(phone));
        // A code unlike the sent one is refused first; then the real code from backend.smsCodes
        // binds the phone.
        type(bind, "code", "999999".equals(backend.smsCodes.get(phone)) ? "888888" : "999999");
        click(bind, "bind");
        waitUntil(() -> "验证码错误".equals(toast()));
        type(bind, "code", backend.smsCodes.get(phone));
        click(bind, "bind");
        waitUntil(bind::isFinishing);
        assertTrue(next(bind) instanceof PasswordActivity);

        // the account now knows this WeChat id: the next WeChat sign-in goes straight in
        WXEntryActivity again = start(WXEntryActivity.class);
        // The same auth code now signs in the bound account without the bind screen.
        again.onResp(authAnswer("wx-code-1"));
        waitUntil(again::isFinishing);
        assertTrue(next(again) instanceof PasswordActivity);
        assertEquals(phone, com.example.hjh.childhood.AppConfig.currentUser.phoneNum);
    }

    @Test
    public void qqSignInWithoutQqShowsTheErrorAndAnUnknownAccountBindsAPhone() {
        LoginActivity login = start(LoginActivity.class);
        // With no QQ test account set, the QQ login shows a toast and starts no screen.
        click(login, "qq");
        assertNotNull(toast());
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);

        // setTestAccount gives the SDK an open id, a token and profile JSON; an open id the
        // backend does not know leads to BindPhoneActivity with it as the openid extra.
        Tencent.setTestAccount("qq-open-1", "qq-token", "{\"nickname\":\"小明\",\"figureurl_2\":\"\"}");
        click(login, "qq");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity bind = next(login);
        assertTrue(bind instanceof BindPhoneActivity);
        assertEquals("qq-open-1", bind.getIntent().getStringExtra("openid"));
        String phone = newPhone();
        type(bind, "phone", phone);
        click(bind, "send");
        waitUntil(() -> backend.smsCodes.containsKey(phone));
        type(bind, "code", backend.smsCodes.get(phone));
        click(bind, "bind");
        waitUntil(bind::isFinishing);
        // Binding stores the QQ open id on the user's backend row.
        assertEquals("qq-open-1", backend.users.get(com.example.hjh.childhood.AppConfig.currentUser.userID).get("qqid"));
        // The test account is cleared so later tests start without QQ.
        Tencent.setTestAccount(null, null, null);
    }

    @Test
    public void signOutGoesBackToLogin() {
        signIn(newPhone());
        Activity setting = start(SettingActivity.class);
        click(setting, "logout");
        assertTrue(next(setting) instanceof LoginActivity);
        assertTrue(MyApplication.db.query(User.class).isEmpty());
        // Sign-out clears the stored user and turns autoenter off, so the next start goes to
        // login.
        assertFalse(PrefUtil.getBoolean(app, "autoenter"));
    }

    @Test
    public void aCallAnswered401ShowsTheLoginExpiredDialog() {
        signIn(newPhone());
        backend.tokens.clear(); // the server forgets the session
        Activity main = start(MainActivity.class);
        // Main's first API call is answered 401, and the dialog appears asynchronously.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        Intent started;
        // Started intents that name no component are skipped until one names a screen, which must
        // be LoginActivity.
        do {
            started = shadowOf(main).getNextStartedActivity();
        } while (started.getComponent() == null);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * errCode 0 is the WeChat SDK's success code, so the entry screen goes on with the given code.
     */
    private SendAuth.Resp authAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = 0;
        return resp;
    }
}
