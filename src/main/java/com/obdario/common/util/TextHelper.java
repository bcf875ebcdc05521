package com.obdario.common.util;

/** Null-safe text helpers (the same rules as {@link StringUtils2}). */
public final class TextHelper {

    private TextHelper() {
    }

    public static String nullToEmpty(Object s) {
        return StringUtils2.nullToEmpty(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return StringUtils2.isNotEmpty(s);
    }

    /** Holds text other than blanks and the literal "null". */
    public static boolean hasValue(CharSequence s) {
        return StringUtils2.isValid(s);
    }
}
