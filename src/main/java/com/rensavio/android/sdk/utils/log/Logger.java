/*
 * Sends each line two ways: print writes it to logcat at a priority set by the public method, and
 * dispatch hands the raw tag, title and message to the static LogHandler with a level number. The
 * many overloads all come down to log, debug, error or report with three arguments, filling in
 * DEFAULT_TAG and an empty title. Debug lines reach logcat only when SdkConfig.debug is set, but
 * they still reach the handler. getLogPath works out the folder for log files and creates it.
 */
package com.rensavio.android.sdk.utils.log;

import android.content.Context;
import android.util.Log;

import com.rensavio.android.sdk.config.base.SdkConfig;

import java.io.File;

/**
 * The app's log. Every line goes to logcat (debug lines only in debug runs) and to the installed
 * LogHandler, if any, with its level: debug 0, log/info 1, error 2, report 3.
 */
public class Logger {
    public static final int LEVEL_DEBUG = 0;
    public static final int LEVEL_FILE = 1;
    public static final int LEVEL_ERROR = 2;
    public static final int LEVEL_REPORT = 3;

    private static final String DEFAULT_TAG = "Logger";
    /**
     * Volatile, so a handler installed on one thread is seen by loggers on other threads; while it
     * is null, lines go only to logcat.
     */
    private static volatile LogHandler logHandler;

    public static void setLogHandler(LogHandler handler) {
        logHandler = handler;
    }

    public static LogHandler getLogHandler() {
        return logHandler;
    }

    private static String tagOf(String tag) {
        // The fallback applies only to printing; dispatch still passes the caller's null or empty
        // tag on unchanged.
        return tag == null || tag.length() == 0 ? DEFAULT_TAG : tag;
    }

    private static String join(String title, String msg) {
        // A null or empty title gives the message alone, and String.valueOf turns a null message
        // into "null"; with a title, "net" and "ok" give "net: ok".
        if (title == null || title.length() == 0) {
            return String.valueOf(msg);
        }
        return title + ": " + msg;
    }

    private static void dispatch(int level, String tag, String title, String msg) {
        // Read once into a local, so a concurrent setLogHandler(null) between the check and the
        // call cannot cause a null dereference.
        LogHandler h = logHandler;
        if (h != null) {
            try {
                // Any Throwable from the handler is caught and dropped, so a failing handler
                // cannot break the caller's logging call.
                h.log(level, tag, title, msg);
            } catch (Throwable ignored) {
            }
        }
    }

    private static void print(int priority, String tag, String text) {
        try {
            Log.println(priority, tagOf(tag), text == null ? "null" : text);
        } catch (Throwable ignored) {
            // outside Android (plain JVM tests)
            System.out.println(tagOf(tag) + ": " + text);
        }
    }

    // ---- level 1: logcat and log file ----

    public static void log(String msg) {
        log(DEFAULT_TAG, "", msg);
    }

    public static void log(String tag, String msg) {
        log(tag, "", msg);
    }

    public static void log(String tag, String title, String msg) {
        print(Log.INFO, tag, join(title, msg));
        // Logcat sees INFO priority, while the handler receives LEVEL_FILE (1).
        dispatch(LEVEL_FILE, tag, title, msg);
    }

    public static void info(String msg) {
        log(DEFAULT_TAG, "", msg);
    }

    public static void info(String tag, String msg) {
        log(tag, "", msg);
    }

    public static void info(String tag, String title, String msg) {
        log(tag, title, msg);
    }

    /** A topic line: title names what is being traced. */
    public static void logTopic(String tag, String topic, String msg) {
        log(tag, topic, msg);
    }

    // ---- level 0: debug, logcat in debug runs ----

    public static void debug(String msg) {
        debug(DEFAULT_TAG, "", msg);
    }

    public static void debug(String tag, String msg) {
        debug(tag, "", msg);
    }

    public static void debug(String tag, String title, String msg) {
        // Only the logcat output is gated here; the handler below still gets level 0 lines in
        // release runs, so filtering them is up to the handler.
        if (SdkConfig.debug) {
            print(Log.DEBUG, tag, join(title, msg));
        }
        dispatch(LEVEL_DEBUG, tag, title, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, "", msg);
    }

    public static void d(String tag, String title, String msg) {
        debug(tag, title, msg);
    }

    public static void debugWithTag(String tag, String subTag, String msg) {
        debug(tag, subTag, msg);
    }

    public static void debugWithSubTag(String tag, String subTag, String msg) {
        // Same as debugWithTag: subTag becomes the title, so the line prints as "subTag: msg".
        debug(tag, subTag, msg);
    }

    // ---- level 2: errors ----

    public static void error(String msg) {
        error(DEFAULT_TAG, "", msg);
    }

    public static void error(String tag, String msg) {
        error(tag, "", msg);
    }

    public static void error(String tag, String title, String msg) {
        print(Log.ERROR, tag, join(title, msg));
        dispatch(LEVEL_ERROR, tag, title, msg);
    }

    public static void error(String tag, String title, Throwable tr) {
        // A null throwable is logged as the text "null"; otherwise the full stack trace is used.
        String text = tr == null ? "null" : Log.getStackTraceString(tr);
        // When the trace text comes back empty, the throwable's toString is logged instead, so the
        // line still names the exception.
        if (text == null || text.length() == 0) {
            text = String.valueOf(tr);
        }
        error(tag, title, text);
    }

    public static void e(String tag, String msg) {
        error(tag, "", msg);
    }

    /** Level 3: handed to the app module to store and upload. */
    public static void report(String tag, String title, String msg) {
        // Printed at INFO like log, but dispatched as LEVEL_REPORT (3), so the handler can tell
        // report lines apart from file lines.
        print(Log.INFO, tag, join(title, msg));
        dispatch(LEVEL_REPORT, tag, title, msg);
    }

    /**
     * The folder of the log files, ending with a separator: SdkConfig.cachePath + "log/",
     * or the app's files folder + "/log/" when no cache path is set.
     */
    public static String getLogPath() {
        // A set cachePath is used first: "/a/cache" becomes "/a/cache/log/" once the separator is
        // added.
        String base = SdkConfig.cachePath;
        if (base == null || base.length() == 0) {
            Context app = SdkConfig.getApplication();
            // With no application set, the JVM temp folder is used, so a path is still returned
            // outside Android.
            base = app == null ? System.getProperty("java.io.tmpdir") : app.getFilesDir().getAbsolutePath();
        }
        // Adds the separator only when it is missing, which avoids doubling it before "log".
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        String path = base + "log" + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates missing parent folders; its boolean result is not checked, so
            // the folder may not exist when the path is returned.
            dir.mkdirs();
        }
        return path;
    }
}
