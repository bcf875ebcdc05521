package com.obdario.common.util;

import java.util.Locale;

/** A duration in seconds as shown on voice clips: "m:ss", or "h:mm:ss" from an hour on. */
public final class DurationUtils {

    private DurationUtils() {
    }

    public static String formatDuration(long seconds) {
        long s = Math.max(0, seconds);
        long h = s / 3600;
        long m = s % 3600 / 60;
        long sec = s % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, sec);
        }
        return String.format(Locale.US, "%d:%02d", m, sec);
    }
}
