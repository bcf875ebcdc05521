package com.obdario.common.util;

/** Numbers from server text; see {@link ParseUtil}. */
public final class ParseUtils {

    private ParseUtils() {
    }

    /** The number in s, 0 when there is none. */
    public static long parseNumber(String s) {
        return ParseUtil.parseLong(s);
    }
}
