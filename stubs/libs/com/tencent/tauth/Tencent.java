// Stand-in for the Tencent QQ SDK (com.tencent.tauth.Tencent): a sign-in and share service that is not
// rebuilt. QQ is not installed here, so login and shareToQQ answer onError, unless a test's own call
// (setTestAccount / setTestShareAnswer) has set what they answer; shareToQQ keeps the Bundle it was given.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private static String testOpenId;
    private static String testAccessToken;
    private static String testUserInfo;
    private static String testShareAnswer;
    private static Bundle lastShareParams;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Tests only: the account login answers with, and the user-info JSON getUserInfo answers with; null clears. */
    public static void setTestAccount(String openId, String accessToken, String userInfoJson) {
        testOpenId = openId;
        testAccessToken = accessToken;
        testUserInfo = userInfoJson;
    }

    /** Tests only: the JSON shareToQQ answers onComplete with; null makes it answer onError again. */
    public static void setTestShareAnswer(String json) {
        testShareAnswer = json;
    }

    /** The Bundle of the last shareToQQ call, or null. */
    public static Bundle getLastShareParams() {
        return lastShareParams;
    }

    /** The stand-in's own: the error every call answers while QQ is not installed. */
    public static UiError notInstalled() {
        return new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null);
    }

    /** The stand-in's own: the user info set by setTestAccount for this open id, or null. */
    public static String userInfoOf(String openId) {
        return testOpenId != null && testOpenId.equals(openId) ? testUserInfo : null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (testOpenId == null) {
            listener.onError(notInstalled());
            return -1;
        }
        try {
            JSONObject answer = new JSONObject();
            answer.put("ret", 0);
            answer.put("openid", testOpenId);
            answer.put("access_token", testAccessToken);
            answer.put("expires_in", "7776000");
            listener.onComplete(answer);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShareParams = params;
        if (testShareAnswer == null) {
            listener.onError(notInstalled());
            return;
        }
        try {
            listener.onComplete(new JSONObject(testShareAnswer));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** QQ never returns to this app here (its answers come straight from login/shareToQQ): false. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** See onActivityResultData: false. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
