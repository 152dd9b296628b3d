package com.example.hjh.childhood.util;

/**
 * Drops repeated taps: a second tap on the same view id within the interval counts as fast.
 */
public class ClickFilter {
    private static final long INTERVAL = 1000;
    private int lastId;
    private long lastTime;

    public boolean isFastClick(int viewId) {
        long now = System.currentTimeMillis();
        boolean fast = viewId == lastId && now - lastTime < INTERVAL;
        lastId = viewId;
        lastTime = now;
        return fast;
    }
}
