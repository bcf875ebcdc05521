package com.rensavio.android.sdk.utils.log;

/** Short name of Logger, used by the main tab screens. */
public class ALog {
    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void debugWithSubTag(String tag, String subTag, String msg) {
        Logger.debugWithSubTag(tag, subTag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }

    /** The log folder, ending with a separator. */
    public static String getLogDir() {
        return Logger.getLogPath();
    }
}
