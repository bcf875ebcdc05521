package com.rensavio.obdario.commonlibrary.helper;

import com.rensavio.obdario.commonlibrary.log.ErrorLogger;

/** Reports an anomaly (title: the feature, msg: what went wrong): logged and sent with the error reports. */
public final class LogReporter {

    private LogReporter() {
    }

    public static void report(String title, String msg) {
        ErrorLogger.report(title, msg);
    }
}
