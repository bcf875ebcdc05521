/*
 * Forwards each check and conversion to StringUtils2, so both classes answer alike; several names
 * here are aliases of the same call.
 */
package com.obdario.common.util;

/** Null-safe string helpers (the same rules as {@link StringUtils2}). */
public final class StringHelper {

    private StringHelper() {
    }

    public static boolean isEmpty(CharSequence s) {
        return StringUtils2.isEmpty(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return StringUtils2.isNotEmpty(s);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return StringUtils2.isEmpty(s);
    }

    public static String nullToEmpty(Object s) {
        return StringUtils2.nullToEmpty(s);
    }

    public static String orEmpty(Object s) {
        return StringUtils2.nullToEmpty(s);
    }

    /**
     * Lenient: "3.7" gives 3, and empty or unparsable text gives 0.
     */
    public static int parseInt(Object s) {
        return StringUtils2.parseInt(s);
    }

    public static int parseIntOrDefault(Object s, int def) {
        return StringUtils2.parseIntOrDefault(s, def);
    }

    /**
     * Empty or unparsable text yields def.
     */
    public static double parseDoubleOrDefault(Object s, double def) {
        return StringUtils2.parseDouble(s, def);
    }

    public static String formatImageUrl(Object url) {
        return StringUtils2.toAbsoluteUrl(url);
    }
}
