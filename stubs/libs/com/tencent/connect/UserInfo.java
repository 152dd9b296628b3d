// Stand-in for the Tencent QQ SDK (com.tencent.connect.UserInfo): getUserInfo answers with the user
// info a test set for the token's open id (Tencent.setTestAccount), else onError (QQ not installed).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        String json = Tencent.userInfoOf(token.getOpenId());
        if (json == null) {
            listener.onError(Tencent.notInstalled());
            return;
        }
        try {
            listener.onComplete(new JSONObject(json));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }
}
