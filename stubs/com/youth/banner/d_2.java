/*
 * Stands in for the banner library's WeakHandler (obfuscated name d_2 in the app's imports): a main-thread handler
 * for the banner's auto-play. b(r, delay) posts r after delay ms, c(r) removes r, a(token) removes the callbacks and
 * messages with that token (all of them for null).
 */
package com.youth.banner;

import android.os.Handler;
import android.os.Looper;

public class d_2 {
    private final Handler handler;

    public d_2() {
        handler = new Handler(Looper.getMainLooper());
    }

    /** Posts r to run on the main thread after delayMillis. */
    public boolean b(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    /** Removes pending posts of r. */
    public void c(Runnable r) {
        handler.removeCallbacks(r);
    }

    /** Removes pending callbacks and messages whose token is token (every one for null). */
    public void a(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
