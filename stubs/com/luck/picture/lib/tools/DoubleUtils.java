/*
 * Stands in for the picture selector library's DoubleUtils: tells a repeated tap (within 800 ms of the last one).
 */
package com.luck.picture.lib.tools;

import android.os.SystemClock;

public final class DoubleUtils {
    private static final long TIME = 800;
    private static long lastClickTime;

    private DoubleUtils() {
    }

    /** True when called again within 800 ms of the previous (counted) call. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
