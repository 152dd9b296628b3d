/*
 * One finisher Runnable is kept posted on the main looper: the constructor and each onActivity
 * remove and repost it, so the deadline restarts from the latest call, and shutdown removes it
 * without reposting.
 */
package com.example.hjh.childhood.util.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the activity after five minutes without a call to onActivity.
 */
public final class InactivityTimer {
    /**
     * 5 × 60 × 1000 = 300000 milliseconds.
     */
    private static final long DELAY = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public InactivityTimer(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, DELAY);
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
