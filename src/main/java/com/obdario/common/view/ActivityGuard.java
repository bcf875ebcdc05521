package com.obdario.common.view;

import android.os.Build;

import com.rensavio.obdario.commonlibrary.constants.UserManager;

/**
 * Whether screens draw under a translucent status bar (the app's immersive setting, kept in UserManager): the
 * screens that need the full height apply it (isEnabled), those that must not clear it when it is on by
 * default (isShowing, hasTranslucentStatus).
 */
public final class ActivityGuard {

    private ActivityGuard() {
    }

    /** The translucent status bar is wanted and the system supports it. */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && UserManager.translucentStatusBar;
    }

    /** The screens are drawn immersive by default (under the status bar). */
    public static boolean isShowing() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && UserManager.immersiveMode;
    }

    /** A translucent status bar is in use, one way or the other. */
    public static boolean hasTranslucentStatus() {
        return isEnabled() || isShowing();
    }
}
