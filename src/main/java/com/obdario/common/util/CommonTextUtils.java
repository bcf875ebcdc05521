/*
 * Null-aware text helpers; parsing goes through ParseUtil.
 */
package com.obdario.common.util;

/** Small text helpers. */
public final class CommonTextUtils {

    private CommonTextUtils() {
    }

    public static int toInt(String s) {
        return ParseUtil.parseInt(s);
    }

    /** Null or no characters. */
    public static boolean isEmpty(String s) {
        // A string of only spaces is not empty here.
        return s == null || s.isEmpty();
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
