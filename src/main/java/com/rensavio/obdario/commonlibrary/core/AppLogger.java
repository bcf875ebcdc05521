package com.rensavio.obdario.commonlibrary.core;

import com.rensavio.obdario.commonlibrary.log.ErrorLogger;

/** App-level log lines: info and errors go to the error log; error codes are also reported to the server. */
public final class AppLogger {

    private static final String TAG = "AppLogger";

    private AppLogger() {
    }

    public static void logInfo(String title, String msg) {
        ErrorLogger.logMessage(title, msg);
    }

    public static void logError(String title, String msg) {
        ErrorLogger.logError(title, msg);
    }

    /** Reports an error code (e.g. a failed verification step) through the error report channel. */
    public static void reportErrorCode(String code) {
        ErrorLogger.reportWithTag(TAG, "error code " + code);
    }
}
