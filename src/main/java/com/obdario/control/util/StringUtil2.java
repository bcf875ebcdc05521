package com.obdario.control.util;

/** Null-safe string checks and number parsing. */
public final class StringUtil2 {

    private StringUtil2() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** Empty, only white space, or the text "null". */
    public static boolean isBlank(CharSequence s) {
        if (s == null) {
            return true;
        }
        String t = s.toString().trim();
        return t.isEmpty() || "null".equalsIgnoreCase(t);
    }

    /** The number in s, 0 when s is no integer. */
    public static int parseInt(String s) {
        return toInt(s);
    }

    /** The number in s (a decimal part is dropped), 0 when s is no number. */
    public static int toInt(String s) {
        if (s == null) {
            return 0;
        }
        String t = s.trim();
        if (t.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(t);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(t);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }
}
