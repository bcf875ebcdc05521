package com.obdario.control.tools;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.rensavio.android.sdk.config.base.SdkConfig;

/** The installed app (package, version) and the device model; back-key handling of the main tabs. */
public final class AppInfo {

    private AppInfo() {
    }

    private static PackageInfo packageInfo() {
        Application app = SdkConfig.getApplication();
        if (app == null) {
            return null;
        }
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /** The app's package name ("" before the app is up). */
    public static String getAppPackageName() {
        Application app = SdkConfig.getApplication();
        return app == null ? "" : app.getPackageName();
    }

    /** The application id (the package name), e.g. for the file provider's authority. */
    public static String getAppId() {
        return getAppPackageName();
    }

    /** The version code (0 when unknown). */
    @SuppressWarnings("deprecation")
    public static int getVersion() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** The version name ("" when unknown). */
    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The device's model ("" when unknown). */
    public static String getPhoneModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /** Sends the app to the background instead of closing the main screen. */
    public static void moveToBackground(Activity activity) {
        if (activity != null && !activity.moveTaskToBack(true)) {
            activity.finish();
        }
    }

    public static void moveToBack(Activity activity) {
        moveToBackground(activity);
    }

    public static void handleBackKey(Activity activity) {
        moveToBackground(activity);
    }

    public static void handleBackPressed(Activity activity) {
        moveToBackground(activity);
    }
}
