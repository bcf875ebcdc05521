/*
 * Static facade that forwards each check, conversion and parse to StringUtils2 unchanged; toText
 * is the only method with its own logic, turning any CharSequence into a plain String.
 */
package com.obdario.common.util;

/** Null-safe text helpers (the same rules as {@link StringUtils2}). */
public final class TextUtil {

    private TextUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return StringUtils2.isEmpty(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return StringUtils2.isNotEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return StringUtils2.isBlank(s);
    }

    public static boolean isNotBlank(CharSequence s) {
        return StringUtils2.isNotBlank(s);
    }

    public static String nullToEmpty(Object s) {
        return StringUtils2.nullToEmpty(s);
    }

    /**
     * Gives the same result as nullToEmpty, since both forward to the same helper.
     */
    public static String safe(Object s) {
        return StringUtils2.nullToEmpty(s);
    }

    /** The text of a char sequence (spans dropped), "" for null. */
    public static String toText(CharSequence s) {
        // A null sequence gives "" rather than "null", unlike String.valueOf.
        return s == null ? "" : s.toString();
    }

    public static int parseInt(Object s, int def) {
        return StringUtils2.parseIntOrDefault(s, def);
    }

    public static float parseFloat(Object s) {
        return StringUtils2.parseFloat(s);
    }
}
