package com.rensavio.obdario.commonlibrary.utils;

import android.os.SystemClock;

/** Guards against double taps: a click within the interval of the previous one counts as fast. */
public final class ClickUtils {

    /** Default shortest time between two accepted clicks, in ms. */
    public static final int MIN_CLICK_DELAY_TIME = 500;

    private static long lastClickTime;

    private ClickUtils() {
    }

    public static boolean isFastClick() {
        return isFastClick(MIN_CLICK_DELAY_TIME);
    }

    /** True when this click comes less than intervalMs after the last accepted one. */
    public static synchronized boolean isFastClick(int intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
