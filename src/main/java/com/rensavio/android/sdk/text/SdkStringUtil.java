/*
 * Static null-safe string helpers: the emptiness tests treat null like a zero-length string, and
 * emptyIfNull turns null into "" so callers can skip their own null checks.
 */
package com.rensavio.android.sdk.text;

/** Null-safe string helpers. */
public final class SdkStringUtil {

    private SdkStringUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** The string itself, or "" for null. */
    public static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }
}
