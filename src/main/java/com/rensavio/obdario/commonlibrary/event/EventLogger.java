package com.rensavio.obdario.commonlibrary.event;

import com.rensavio.obdario.commonlibrary.log.ErrorLogger;

/** Logs a notable event of a feature (title: the feature, msg: what happened) to the app's log file. */
public final class EventLogger {

    private EventLogger() {
    }

    public static void log(String title, String msg) {
        ErrorLogger.log(title, msg);
    }
}
