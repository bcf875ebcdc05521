package com.obdario.control.util;

import java.util.Locale;

/** Time texts. */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** Seconds as "mm:ss" ("h:mm:ss" from one hour on); negative values count as 0. */
    public static String formatDuration(long seconds) {
        long s = Math.max(0, seconds);
        long h = s / 3600;
        long m = (s % 3600) / 60;
        long sec = s % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, sec);
        }
        return String.format(Locale.US, "%02d:%02d", m, sec);
    }
}
