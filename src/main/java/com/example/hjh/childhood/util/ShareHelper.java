/*
 * Builds share requests for WeChat and QQ from a title, a description and a bitmap. Each WeChat
 * share creates and registers its own API object. It wraps the content in a WXMediaMessage with a
 * 150 x 150 thumbnail, and send adds the scene and a transaction id. The QQ share writes the
 * bitmap to a JPEG in the external cache and passes that file's path in a Bundle.
 */
package com.example.hjh.childhood.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.example.hjh.childhood.AppConfig;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares to WeChat (friend or Moments) and QQ. SHARE_IMAGE shares the bitmap itself; SHARE_URL
 * shares the app's page (AppConfig.baseUrl) with the bitmap as its thumbnail.
 */
public class ShareHelper {
    /**
     * Only SHARE_URL is tested for, so any other type, not just SHARE_IMAGE, takes the image
     * branch in shareToWechatFriend and shareToQq.
     */
    public static final int SHARE_IMAGE = 1;
    public static final int SHARE_URL = 2;
    private static final int THUMB_SIZE = 150;

    /**
     * This context creates the WeChat API and gives the cache folder. shareToQq also casts it to
     * Activity, so it must be one there.
     */
    private Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    /**
     * Shares a web page to WeChat; scene 0 is a friend chat, 1 is Moments.
     */
    public void shareWebPage(IWXAPI api, int scene, Context context, String url, String title, String desc, Bitmap thumb) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = desc;
        // The thumbnail is forced to a square, so a 300 x 150 bitmap is squeezed to 150 x 150.
        msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        send(api, msg, scene);
    }

    public void shareToWechatFriend(String title, String desc, int type, Bitmap bitmap) {
        IWXAPI api = createWxApi();
        if (type == SHARE_URL) {
            shareWebPage(api, SendMessageToWX.Req.WXSceneSession, context, AppConfig.baseUrl, title, desc, bitmap);
        } else {
            send(api, imageMessage(title, desc, bitmap), SendMessageToWX.Req.WXSceneSession);
        }
    }

    /**
     * Moments always gets the bitmap itself.
     */
    public void shareToWechatMoments(String title, String desc, Bitmap bitmap) {
        send(createWxApi(), imageMessage(title, desc, bitmap), SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * QQ reads the picture from a file, so the bitmap is first written to the cache folder.
     */
    public void shareToQq(String title, String desc, int type, Bitmap bitmap) {
        // Every QQ share writes to the same file name, replacing the previous picture.
        File file = new File(context.getExternalCacheDir(), "share.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bundle params = new Bundle();
        if (type == SHARE_URL) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, AppConfig.baseUrl);
        } else {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        }
        // The local image path is set for both share types, after the type-specific keys.
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, file.getAbsolutePath());
        Tencent tencent = Tencent.createInstance(AppConfig.qqAppId, context.getApplicationContext());
        // The callbacks are empty, so the outcome of the QQ share is not reported to the caller.
        tencent.shareToQQ((Activity) context, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private IWXAPI createWxApi() {
        // The last argument turns on signature checking, and registerApp has to be called before
        // sendReq can go through.
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.wxAppId, true);
        api.registerApp(AppConfig.wxAppId);
        return api;
    }

    private WXMediaMessage imageMessage(String title, String desc, Bitmap bitmap) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.title = title;
        msg.description = desc;
        // The image object keeps the full bitmap, and only the thumbnail is a scaled copy.
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        return msg;
    }

    private void send(IWXAPI api, WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current time in milliseconds, so two requests sent in the same
        // millisecond get the same id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
