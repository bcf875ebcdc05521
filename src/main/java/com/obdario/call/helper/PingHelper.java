package com.obdario.call.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Counts the seconds of a call or live show: each tick (once a second, from the caller's timer) adds one second
 * and gives the time to show, "mm:ss" (or "h:mm:ss" past an hour). elapsedSeconds is the running count;
 * talkDuration the seconds of the last call talked, kept for the hang-up checks.
 */
public class PingHelper {
    /** Seconds counted so far. */
    public static int elapsedSeconds;
    /** Seconds of the current call. */
    public static long talkDuration;

    public PingHelper() {
        elapsedSeconds = 0;
        talkDuration = 0L;
    }

    /**
     * One second more; returns the time to show. silent: count without formatting (returns null).
     */
    public String tick(boolean silent) {
        elapsedSeconds++;
        talkDuration = elapsedSeconds;
        return silent ? null : format(elapsedSeconds);
    }

    /** One ping of a call timer: as tick. */
    public String pingOnce(boolean silent) {
        return tick(silent);
    }

    public static String format(int seconds) {
        int h = seconds / 3600;
        int m = (seconds % 3600) / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String formatDate(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }
}
