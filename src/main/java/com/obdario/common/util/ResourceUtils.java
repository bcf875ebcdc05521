/*
 * Reads strings and colours through the context the app state holds at call time. Each call goes
 * straight to that context, with no default values.
 */
package com.obdario.common.util;

import com.obdario.common.AppStateManager;

/** The app's strings and colours for code without a context at hand. */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(int resId) {
        return AppStateManager.getInstance().getContext().getString(resId);
    }

    /**
     * With no extra args, a call resolves to the one-argument overload above.
     */
    public static String getString(int resId, Object... args) {
        return AppStateManager.getInstance().getContext().getString(resId, args);
    }

    @SuppressWarnings("deprecation")
    public static int getColor(int resId) {
        return AppStateManager.getInstance().getContext().getResources().getColor(resId);
    }
}
