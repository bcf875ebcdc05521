package com.rensavio.android.sdk.utils;

/** Null-safe string checks. A value other than a CharSequence is taken by its toString(). */
public final class SdkStringUtils {

    private SdkStringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** Empty or only whitespace. */
    public static boolean isBlank(CharSequence s) {
        if (s == null) return true;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) return false;
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    public static String nullToEmpty(Object s) {
        return s == null ? "" : s.toString();
    }

    public static String trimToEmpty(String s) {
        return s == null ? "" : s.trim();
    }
}
