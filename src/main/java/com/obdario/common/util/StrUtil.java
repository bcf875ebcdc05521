package com.obdario.common.util;

/** Small text checks and conversions. */
public final class StrUtil {

    private StrUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** The number in s, 0 when there is none. */
    public static int toInt(String s) {
        return ParseUtil.parseInt(s);
    }
}
