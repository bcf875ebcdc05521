/*
 * Reads a double or an int from text. toInt goes through ParseUtil, so "12.9" gives 12 and "abc"
 * gives 0.
 */
package com.obdario.common.util;

/** Numbers from text, 0 when there is none. */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static double toDouble(String s) {
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int toInt(String s) {
        return ParseUtil.parseInt(s);
    }
}
