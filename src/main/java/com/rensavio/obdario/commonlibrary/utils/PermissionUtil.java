package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;

/** Runtime permission checks under the older name; see {@link PermissionUtils}. */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return PermissionUtils.hasPermission(context, permission);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return PermissionUtils.hasPermissions(context, permissions);
    }
}
