package com.obdario.common.view;

import android.os.Build;

/** Whether screens can be drawn under the status bar (Android 4.4 and later). */
public final class ImmersiveChecker {

    private ImmersiveChecker() {
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
