package com.obdario.common.util;

/** Numbers from server text: 0 when the text is empty or no number (a decimal part is dropped). */
public final class ParseUtil {

    private ParseUtil() {
    }

    public static int parseInt(String s) {
        return (int) parseLong(s);
    }

    public static long parseLong(String s) {
        if (s == null) {
            return 0;
        }
        String t = s.trim();
        if (t.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(t);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(t);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }
}
