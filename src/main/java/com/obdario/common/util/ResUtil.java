package com.obdario.common.util;

/** The app's strings without a screen at hand; see {@link ResourceUtil}. */
public final class ResUtil {

    private ResUtil() {
    }

    public static String getString(int stringRes) {
        return ResourceUtil.getString(stringRes);
    }
}
