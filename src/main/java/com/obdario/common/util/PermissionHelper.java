/*
 * Checks runtime permissions for the app's own process and asks for groups of them. On API 23 and
 * up the system dialog answers later through the activity's onRequestPermissionsResult. On older
 * versions the current grant states go to that same callback at once, so callers can handle both
 * cases in one place.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/** Checking and asking for runtime permissions; the answer comes to the activity's onRequestPermissionsResult. */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkPermission(Context context, String permission) {
        // A null context or permission counts as denied rather than failing.
        if (context == null || permission == null) {
            return PackageManager.PERMISSION_DENIED;
        }
        // Asks about this process's own pid and uid, so the answer is whether the app itself holds
        // the permission.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static boolean hasPermission(Context context, String permission) {
        return checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Nothing to ask: no callback is made at all, so a caller waiting on
        // onRequestPermissionsResult gets none.
        if (activity == null || permissions == null || permissions.length == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        } else {
            // The states are checked and delivered before this method returns; results[i] pairs
            // with permissions[i].
            int[] results = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                results[i] = checkPermission(activity, permissions[i]);
            }
            activity.onRequestPermissionsResult(requestCode, permissions, results);
        }
    }
}
