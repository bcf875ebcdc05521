/*
 * Stand-in for Tencent Bugly's CrashReport. No crash report is sent anywhere: the settings, user id and
 * user data are kept, and after initCrashReport an uncaught exception first asks the CrashHandleCallback
 * for extra data (logged with the crash) and then goes on to the handler that was there before.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static final Map<String, String> userData = new LinkedHashMap<>();
    private static volatile String userId;
    private static volatile String deviceId;
    private static volatile String deviceModel;
    private static volatile int userSceneTag;
    private static volatile UserStrategy strategy;
    private static boolean handlerInstalled;

    public static class CrashHandleCallback {
        /** Crash type of a Java crash. */
        public static final int CRASHTYPE_JAVA_CRASH = 0;

        /** @return extra key/values to attach to the crash report, or null */
        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    /**
     * Settings are only stored: channel, version, report delay and ANR trace catching have no
     * effect here, unlike Bugly.
     */
    public static class UserStrategy {
        private final Context context;
        private String appChannel;
        private String appVersion;
        private long appReportDelay;
        private boolean enableCatchAnrTrace;
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public void setAppChannel(String channel) {
            appChannel = channel;
        }

        public void setAppVersion(String version) {
            appVersion = version;
        }

        public void setAppReportDelay(long delayMs) {
            appReportDelay = delayMs;
        }

        public void setEnableCatchAnrTrace(boolean enable) {
            enableCatchAnrTrace = enable;
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            crashHandleCallback = callback;
        }
    }

    /**
     * The appId and debug arguments are ignored and nothing is uploaded; Bugly uses the app id to
     * send crash reports to its service.
     */
    public static synchronized void initCrashReport(Context context, String appId, boolean debug, UserStrategy userStrategy) {
        strategy = userStrategy;
        if (handlerInstalled) {
            return;
        }
        handlerInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            try {
                UserStrategy s = strategy;
                if (s != null && s.crashHandleCallback != null) {
                    Map<String, String> extra = s.crashHandleCallback.onCrashHandleStart(CrashHandleCallback.CRASHTYPE_JAVA_CRASH,
                            error.getClass().getName(), String.valueOf(error.getMessage()), Log.getStackTraceString(error));
                    Log.e(TAG, "crash of user " + userId + " extra " + extra + " data " + userData, error);
                }
            } catch (Throwable ignored) {
            }
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    public static void putUserData(Context context, String key, String value) {
        synchronized (userData) {
            userData.put(key, value);
        }
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    /**
     * Scene tag, device id and device model are stored but never logged or reported.
     */
    public static void setUserSceneTag(Context context, int tag) {
        userSceneTag = tag;
    }

    public static void setDeviceId(Context context, String id) {
        deviceId = id;
    }

    public static void setDeviceModel(Context context, String model) {
        deviceModel = model;
    }
}
