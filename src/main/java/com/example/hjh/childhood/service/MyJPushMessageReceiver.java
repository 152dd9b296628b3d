package com.example.hjh.childhood.service;

import android.content.Context;

import cn.jpush.android.b.e_2;

/**
 * Hands every callback to PushEventDispatcher before the default handling.
 */
public class MyJPushMessageReceiver extends cn.jpush.android.service.b_2 {
    /**
     * Each override calls the dispatcher first, then super. If the dispatcher throws, the default
     * handling in super does not run for that callback.
     */
    @Override
    public void a(Context context, e_2 jPushMessage) {
        PushEventDispatcher.getInstance().onMessage(context, jPushMessage);
        super.a(context, jPushMessage);
    }

    @Override
    public void b(Context context, e_2 notificationMessage) {
        PushEventDispatcher.getInstance().onNotificationArrived(context, notificationMessage);
        super.b(context, notificationMessage);
    }

    @Override
    public void c(Context context, e_2 notificationMessage) {
        PushEventDispatcher.getInstance().onNotificationOpened(context, notificationMessage);
        super.c(context, notificationMessage);
    }

    @Override
    public void d(Context context, e_2 notificationMessage) {
        PushEventDispatcher.getInstance().onNotificationCleared(context, notificationMessage);
        super.d(context, notificationMessage);
    }
}
