package com.rensavio.android.sdk.utils.log;

/**
 * Receives every line Logger writes. level: 0 debug (logcat only), 1 to the log file,
 * 2 an error, 3 and 4 reports for the app's module service.
 */
public interface LogHandler {
    void log(int level, String tag, String title, String msg);
}
