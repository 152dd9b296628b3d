/*
 * Receives push-SDK callbacks for custom messages and for notifications that arrive, are opened or
 * are dismissed, and forwards each to the shared PushEventDispatcher with the same context and
 * message.
 */
package com.example.hjh.childhood.service;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Hands every callback to PushEventDispatcher before the default handling.
 */
public class MyJPushMessageReceiver extends cn.jpush.android.service.JPushMessageReceiver {
    @Override
    public void onMessage(Context context, CustomMessage jPushMessage) {
        // The dispatcher runs first; if it throws, the superclass handling for that callback is
        // skipped.
        PushEventDispatcher.getInstance().onMessage(context, jPushMessage);
        super.onMessage(context, jPushMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        PushEventDispatcher.getInstance().onNotificationArrived(context, notificationMessage);
        super.onNotifyMessageArrived(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        PushEventDispatcher.getInstance().onNotificationOpened(context, notificationMessage);
        super.onNotifyMessageOpened(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        // A dismissed notification is reported to the dispatcher as onNotificationCleared.
        PushEventDispatcher.getInstance().onNotificationCleared(context, notificationMessage);
        super.onNotifyMessageDismiss(context, notificationMessage);
    }
}
