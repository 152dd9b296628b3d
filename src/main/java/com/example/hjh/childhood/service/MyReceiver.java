/*
 * Receives push-SDK broadcasts and logs their extras. For notifications, it parses the JSON extra
 * into a Jmes whose Title decides which AppConfig statics are set. When a notification is opened,
 * the same parse runs again and the Title picks the screen to launch: PicActivity, MainActivity on
 * a chosen tab, or ClassDetailActivity; a Title that matches none launches nothing. Arrival and
 * opening share state only through AppConfig fields, and any Exception in the handling is caught
 * and logged.
 */
package com.example.hjh.childhood.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.bean.Jmes;
import com.example.hjh.childhood.ui.ClassDetailActivity;
import com.example.hjh.childhood.ui.MainActivity;
import com.example.hjh.childhood.ui.PicActivity;
import com.example.hjh.childhood.util.Logger;
import com.google.gson.Gson;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    /**
     * Renders every bundle entry as a newline plus "key:K, value:V", reading the notification id
     * as int and the connection flag as boolean; the EXTRA entry is parsed as JSON and each inner
     * pair is listed, e.g. {"Title":"face"} gives "key:cn.jpush.android.EXTRA, value: [Title -
     * face]".
     */
    private static String buildExtrasString(Bundle bundle) {
        StringBuilder extBuilder = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                extBuilder.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                extBuilder.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA adds nothing but a debug log line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.debug(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        extBuilder.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON drops only the EXTRA entry, with an error log; the other keys
                    // still appear.
                    Logger.error(TAG, "Get message extra JSON error!");
                }

            } else {
                extBuilder.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return extBuilder.toString();
    }
    /**
     * Log tag used by every Logger call in this receiver.
     */
    private static String TAG = "JIGUANG-Example";
    /**
     * Saves the push in AppConfig statics at arrival. The opened-notification branch saves the
     * tapped notification's push again before reading them, so opening acts on the one tapped.
     */
    private void handleMessage(Context context, Bundle bundle){
        // A missing EXTRA makes Gson return null, so the Title read below throws and nothing is
        // saved; onReceive's catch logs it.
        String mes=bundle.getString("cn.jpush.android.EXTRA");
        Jmes jmes=new Gson().fromJson(mes,Jmes.class);
        // pushTitle is overwritten before any branch, so a title that no branch below matches,
        // such as growthalbum, still reaches the opened-notification routing.
        AppConfig.pushTitle=jmes.Title;
        System.out.println("receve server :"+new Gson().toJson(jmes));
        // Both sides compare the same value, since pushTitle was just set from jmes.Title; a push
        // with no Title throws here.
        if(jmes.Title.equals("comment")||AppConfig.pushTitle.equals("collect")){
            //记下图片信息，点击通知时打开对应的图片
            AppConfig.pushTag=jmes.Tag;
            AppConfig.pushBuid=jmes.BUID;
        }else if(jmes.Title.equals("face")){
            // A face push selects tab 0 and sets growthUpdated at arrival, before any tap.
            AppConfig.currentTab=0;
            AppConfig.growthUpdated=true;
        }else if(jmes.Title.equals("find")){
            AppConfig.currentTab=2;
        }else if(jmes.Title.equals("classes")){
            //记下班级id，点击通知时打开该班级
            AppConfig.pushClassId=jmes.Content;
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            Bundle bundle = intent.getExtras();
            // A null extras bundle throws inside buildExtrasString and lands in the catch, so no
            // action branch runs.
            Logger.info(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + buildExtrasString(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                Logger.info(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                //自定义消息不做处理

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.info(TAG, "[MyReceiver] 接收到推送下来的通知");
                // An absent id reads as 0; the value is only logged.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.info(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                Logger.info(TAG, "[MyReceiver] 接收到推送下来的自定义消息 title: " + bundle.getString("cn.jpush.android.TITLE"));
                Logger.info(TAG, "[MyReceiver] 接收到推送下来的自定义消息 message: " + bundle.getString("cn.jpush.android.MESSAGE"));
                Logger.info(TAG, "[MyReceiver] 接收到推送下来的自定义消息 extra: " + bundle.getString("cn.jpush.android.EXTRA"));
                Logger.info(TAG, "[MyReceiver] xyz接收到推送下来的自定义消息: "+bundle.toString());
                // Arrival only stores push data in AppConfig; nothing is launched here.
                handleMessage(context,bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.info(TAG, "用户点击打开了通知");
                // If this parse throws, the catch ends the branch and no activity starts.
                handleMessage(context,bundle);

                //打开自定义的Activity
                if (AppConfig.pushTitle.equals("comment")||AppConfig.pushTitle.equals("collect")) {
                    Intent i = new Intent();
                    // PicActivity receives the Tag and BUID that handleMessage just stored, as id
                    // and picid, with isGrow and isComment both set to 1.
                    i.putExtra("id",AppConfig.pushTag);
                    i.putExtra("picid",AppConfig.pushBuid);
                    i.putExtra("isGrow",1);
                    i.putExtra("isComment",1);
                    i.setClass(context, PicActivity.class);
                    // NEW_TASK is required because a receiver's context is not an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if (AppConfig.pushTitle.equals("face")) {
                    //跳转到主界面
                    Intent i = new Intent();
                    i.setClass(context, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Repeats the tab that handleMessage already chose for face; growthalbum below
                    // sets tab 1 only here.
                    AppConfig.currentTab=0;
                    context.startActivity(i);
                }else if (AppConfig.pushTitle.equals("growthalbum")) {
                    //跳转到主界面
                    Intent i = new Intent();
                    i.setClass(context, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppConfig.currentTab=1;
                    context.startActivity(i);
                }else if (AppConfig.pushTitle.equals("find")) {
                    //跳转到主界面
                    Intent i = new Intent();
                    i.setClass(context, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppConfig.currentTab=2;
                    context.startActivity(i);
                }else if (AppConfig.pushTitle.equals("classes")) {
                    //跳转到触发通知的那个班级界面
                    Intent i = new Intent();
                    // The class id is the tapped push's Content.
                    i.putExtra("classid",AppConfig.pushClassId);
                    i.setClass(context, ClassDetailActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.info(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Reads the flag from the intent itself, defaulting to false when absent, and only
                // logs it.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.warn(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                // Any other action is only logged.
                Logger.info(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){
            // Any Exception, including a missing Title or unparsable extra, is logged at info
            // level and swallowed, so the broadcast handling ends normally.
            Logger.info(TAG, e.toString());
        }

    }
}
