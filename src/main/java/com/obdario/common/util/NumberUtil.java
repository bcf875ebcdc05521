package com.obdario.common.util;

/** Lenient number parsing for values that arrive as text. */
public final class NumberUtil {

    private NumberUtil() {
    }

    public static int parseInt(String s) {
        return StringUtils2.parseInt(s);
    }

    /** The number in s, or def when s holds none. */
    public static int toInt(String s, int def) {
        return StringUtils2.parseIntOrDefault(s, def);
    }

    /** An id as plain digits ("0012 " gives "12"); text that isn't a number comes back trimmed. */
    public static String parse(String s) {
        String v = s == null ? "" : s.trim();
        if (StringUtils2.isNumeric(v)) {
            try {
                return String.valueOf(Long.parseLong(v));
            } catch (NumberFormatException e) {
                return v;
            }
        }
        return v;
    }
}
