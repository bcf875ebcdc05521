package com.obdario.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.obdario.common.AppStateManager;

/**
 * What the app may read about the device, refreshed after the user answers a permission request: phone state
 * (the device id sent at login) and location. initialize() runs once phone state is granted and reads the
 * device id then.
 */
public final class AppStateHelper {

    private static volatile boolean phoneStateGranted;
    private static volatile boolean locationGranted;
    private static volatile boolean initialized;

    private AppStateHelper() {
    }

    /** Phone state is granted: reads what depends on it (the device id) and the permission state. */
    public static void initialize() {
        update();
        CommonUtils.getCachedValue();
        initialized = true;
    }

    /** Reads the permission state again (after a permission screen). */
    public static void update() {
        Context context = AppStateManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        phoneStateGranted = granted(context, Manifest.permission.READ_PHONE_STATE);
        locationGranted = granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (phoneStateGranted && !initialized) {
            CommonUtils.getCachedValue();
            initialized = true;
        }
    }

    private static boolean granted(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPhoneStateGranted() {
        return phoneStateGranted;
    }

    public static boolean isLocationGranted() {
        return locationGranted;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
