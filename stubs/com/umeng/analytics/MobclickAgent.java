/*
 * Stand-in for Umeng's MobclickAgent (analytics). Nothing is uploaded: once UMConfigure.init has run,
 * events, page sessions and errors are logged to logcat under the tag "MobclickAgent".
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean debugMode;
    private static boolean catchUncaughtExceptions = true;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
        catchUncaughtExceptions = enable;
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        record("event " + eventId + " " + params);
    }

    public static void onResume(Context context) {
        record("resume " + (context == null ? "" : context.getClass().getName()));
    }

    public static void onPause(Context context) {
        record("pause " + (context == null ? "" : context.getClass().getName()));
    }

    public static void reportError(Context context, String error) {
        record("error " + error);
    }

    private static void record(String what) {
        if (UMConfigure.isInit()) {
            Log.d(TAG, what);
        }
    }
}
