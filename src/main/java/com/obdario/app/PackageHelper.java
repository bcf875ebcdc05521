package com.obdario.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Checks, on the sign-in screen, that the app runs as the package it was built as (a repackaged
 * copy under another name is reported in the log and the screen is closed).
 */
public final class PackageHelper {

    private static final String TAG = "PackageHelper";

    private PackageHelper() {
    }

    /** Whether activity's app is installed under expectedPackage; closes the screen when not. */
    public static boolean check(Activity activity, String expectedPackage) {
        if (activity == null || expectedPackage == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(expectedPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "package " + expectedPackage + " is not installed");
            activity.finish();
            return false;
        }
        if (!expectedPackage.equals(activity.getApplicationContext().getPackageName())) {
            Log.w(TAG, "running as " + activity.getApplicationContext().getPackageName() + ", expected " + expectedPackage);
            activity.finish();
            return false;
        }
        return true;
    }
}
