/*
 * Looks up the platform's status_bar_height dimension by name and returns it in pixels. It uses
 * the app context when none is given, and the system resources when no context exists at all.
 */
package com.obdario.common.util;

import android.content.Context;
import android.content.res.Resources;

import com.obdario.common.AppStateManager;

/** The status bar's height in pixels (0 when the system does not say). */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static int getStatusBarHeight() {
        Context c = AppStateManager.getInstance().getContext();
        return getStatusBarHeight(c);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        // getIdentifier gives 0 when there is no such dimension, and the height is then 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
