package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

/**
 * Runtime permission checks. A permission string may name several permissions joined by "-"
 * ("android.permission.CAMERA-android.permission.RECORD_AUDIO"); it is granted only when all are.
 * The two flags remember what the login flow found (location granted, permissions asked for).
 */
public final class PermissionUtils {

    /** Whether a location permission was granted when the login screen checked. */
    public static boolean locationGranted;
    /** Whether the permissions the app asked for at start were granted. */
    public static boolean permissionGranted;

    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        for (String p : permission.split("-")) {
            String name = p.trim();
            if (name.isEmpty()) continue;
            if (context.checkPermission(name, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Whether every permission given (each may itself be "-"-joined) is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null || permissions == null || permissions.length == 0) {
            return false;
        }
        for (String p : permissions) {
            if (!hasPermission(context, p)) {
                return false;
            }
        }
        return true;
    }
}
