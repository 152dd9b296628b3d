/*
 * A lazily created singleton whose four callbacks each write one info line through Logger: the
 * event name and the message's string form. None of them uses the context or changes any state.
 */
package com.example.hjh.childhood.service;

import android.content.Context;

import com.example.hjh.childhood.util.Logger;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Receives the JPush callbacks of MyJPushMessageReceiver. Notifications are acted on by
 * MyReceiver from JPush's broadcasts, so here they are only logged.
 */
public class PushEventDispatcher {

    private static final String TAG = "PushEventDispatcher";

    private static PushEventDispatcher instance;

    /**
     * Synchronized so that threads calling it at the same time all get the same single instance.
     * The lock is taken on every call, even after the instance exists.
     */
    public static synchronized PushEventDispatcher getInstance() {
        if (instance == null) {
            instance = new PushEventDispatcher();
        }
        return instance;
    }

    public void onMessage(Context context, CustomMessage message) {
        // String concatenation calls toString on the message, so a null message is logged as
        // "null" and does not throw.
        Logger.info(TAG, "onMessage " + message);
    }

    public void onNotificationArrived(Context context, NotificationMessage message) {
        Logger.info(TAG, "onNotificationArrived " + message);
    }

    public void onNotificationOpened(Context context, NotificationMessage message) {
        Logger.info(TAG, "onNotificationOpened " + message);
    }

    public void onNotificationCleared(Context context, NotificationMessage message) {
        Logger.info(TAG, "onNotificationCleared " + message);
    }
}
