/*
 * Reads colours and strings through the context the app state holds. When there is no context yet,
 * colours come back as 0 and strings as "", so callers never need a context of their own.
 */
package com.obdario.common.util;

import android.content.Context;

import com.obdario.common.AppStateManager;

/** The app's resources without a screen at hand. */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    private static Context context() {
        return AppStateManager.getInstance().getContext();
    }

    @SuppressWarnings("deprecation")
    public static int getColor(int colorRes) {
        Context c = context();
        return c == null ? 0 : c.getResources().getColor(colorRes);
    }

    public static String getString(int stringRes) {
        Context c = context();
        return c == null ? "" : c.getString(stringRes);
    }

    /**
     * args fill the string's format placeholders in order.
     */
    public static String getFormatString(int stringRes, Object[] args) {
        Context c = context();
        return c == null ? "" : c.getString(stringRes, args);
    }
}
