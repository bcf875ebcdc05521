/*
 * Stands in for the banner library's WeakHandler (com.youth.banner.WeakHandler): a main-thread handler for the
 * banner's auto-play. postDelayed(r, delay) posts r after delay ms, removeCallbacks(r) removes r,
 * removeCallbacksAndMessages(token) removes the callbacks and messages with that token (all of them for null).
 */
package com.youth.banner;

import android.os.Handler;
import android.os.Looper;

public class WeakHandler {
    private final Handler handler;

    public WeakHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    /** Posts r to run on the main thread after delayMillis. */
    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    /** Removes pending posts of r. */
    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    /** Removes pending callbacks and messages whose token is token (every one for null). */
    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
