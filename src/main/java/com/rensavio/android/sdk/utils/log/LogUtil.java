/*
 * Static pass-throughs to Logger.log, so lines go to logcat at INFO and to any handler at level 1.
 */
package com.rensavio.android.sdk.utils.log;

/** Logger under another name. */
public class LogUtil {
    public static void log(String tag, String title, String msg) {
        Logger.log(tag, title, msg);
    }

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }
}
