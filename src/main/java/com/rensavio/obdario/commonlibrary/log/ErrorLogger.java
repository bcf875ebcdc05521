package com.rensavio.obdario.commonlibrary.log;

import android.util.Log;

import com.rensavio.android.sdk.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Errors and anomalies: each goes to logcat and to the error file (error.log in Logger's log
 * folder, started over past 2 MB). report() also hands the line to Logger as a level-3 report,
 * which the app module stores and uploads. Nothing here goes back through Logger.error, so a log
 * handler may call these methods without a loop.
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";
    public static final String ERROR_FILE = "error.log";
    private static final long MAX_FILE_SIZE = 2L * 1024 * 1024;

    public static void log(String title, String msg) {
        write(Log.WARN, TAG, title, msg);
    }

    public static void log(String msg) {
        write(Log.WARN, TAG, "", msg);
    }

    public static void report(String msg) {
        report("", msg);
    }

    public static void logError(String msg) {
        write(Log.ERROR, TAG, "", msg);
    }

    public static void logError(String title, String msg) {
        write(Log.ERROR, TAG, title, msg);
    }

    public static void logMessage(String msg) {
        write(Log.WARN, TAG, "", msg);
    }

    public static void logMessage(String title, String msg) {
        write(Log.WARN, TAG, title, msg);
    }

    public static void logWithTag(String tag, String msg) {
        write(Log.WARN, tag, "", msg);
    }

    public static void logException(Throwable e) {
        if (e == null) {
            return;
        }
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        write(Log.ERROR, TAG, e.getClass().getSimpleName(), sw.toString());
    }

    /** Logged, and reported to the server through the app module. */
    public static void report(String title, String msg) {
        write(Log.ERROR, TAG, title, msg);
        Logger.report(TAG, title, msg);
    }

    public static void reportWithTag(String tag, String msg) {
        write(Log.ERROR, tag, "", msg);
        Logger.report(tag, "", msg);
    }

    private static synchronized void write(int priority, String tag, String title, String msg) {
        String text = (title == null || title.length() == 0) ? String.valueOf(msg) : title + ": " + msg;
        try {
            Log.println(priority, tag == null || tag.length() == 0 ? TAG : tag, text);
        } catch (Throwable ignored) {
            System.err.println(tag + ": " + text);
        }
        try {
            File file = new File(Logger.getLogPath() + ERROR_FILE);
            if (file.exists() && file.length() > MAX_FILE_SIZE) {
                file.delete();
            }
            String line = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US).format(new Date())
                    + " [" + tag + "] " + text + "\r\n";
            FileOutputStream out = new FileOutputStream(file, true);
            try {
                out.write(line.getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (Throwable ignored) {
            // the error log must never fail its caller
        }
    }
}
