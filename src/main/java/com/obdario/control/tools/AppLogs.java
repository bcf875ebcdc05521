/*
 * Writes debug, info, verbose and error lines to the Android log, passing every message through
 * text and every caller-given tag through tag before it reaches Log.
 */
package com.obdario.control.tools;

import android.util.Log;

/** The app's log lines (android.util.Log), under the tag "obdario" unless the caller gives one. */
public final class AppLogs {

    public static final String TAG = "obdario";

    private AppLogs() {
    }

    /**
     * Turns a null message into the word "null" instead of handing null on to Log.
     */
    private static String text(Object msg) {
        return msg == null ? "null" : String.valueOf(msg);
    }

    /**
     * An empty tag counts as missing too, so tag("") and tag(null) both give "obdario".
     */
    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? TAG : tag;
    }

    public static void log(String msg) {
        Log.d(TAG, text(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag(tag), text(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag(tag), text(msg));
    }

    public static void logMessage(String msg) {
        Log.d(TAG, text(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, text(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag(tag), text(msg));
    }

    public static void debugMessage(String msg) {
        Log.d(TAG, text(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, text(msg));
    }

    public static void print(String msg) {
        Log.v(TAG, text(msg));
    }

    public static void print(String tag, String msg) {
        Log.v(tag(tag), text(msg));
    }

    public static void printWithTag(String tag, String msg) {
        Log.v(tag(tag), text(msg));
    }

    /**
     * The throwable goes in as Log's third argument so its stack trace is written; a null e logs
     * the message "null".
     */
    public static void error(Throwable e) {
        Log.e(TAG, text(e == null ? null : e.getMessage()), e);
    }

    public static void error(String msg) {
        Log.e(TAG, text(msg));
    }

    public static void logException(Throwable e) {
        Log.e(TAG, text(e == null ? null : e.getMessage()), e);
    }
}
