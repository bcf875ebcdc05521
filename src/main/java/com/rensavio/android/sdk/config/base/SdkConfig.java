package com.rensavio.android.sdk.config.base;

import android.app.Application;

/**
 * Process-wide settings of the base libraries. The application class fills these in at start
 * (application, debug, cachePath); the other context holders read the application from here.
 */
public class SdkConfig {
    /** Set by the application's onCreate. */
    public static Application application;
    /** Debug build: more logging. */
    public static boolean debug;
    /** Root folder (with trailing slash) for the libraries' cache files. */
    public static String cachePath;

    /**
     * The application: the one set at start, or else the process's current application
     * (asked of the framework, so that holders read before onCreate still get it).
     */
    public static Application getApplication() {
        if (application != null) {
            return application;
        }
        try {
            Class<?> thread = Class.forName("android.app.ActivityThread");
            Object app = thread.getMethod("currentApplication").invoke(null);
            if (app instanceof Application) {
                return (Application) app;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
