package com.rensavio.android.sdk.utils.log;

/** Logger under another name. */
public class LogUtils {
    public static void log(String tag, String title, String msg) {
        Logger.log(tag, title, msg);
    }

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }

    /** The value's text, "" for null. */
    public static String toText(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
