/*
 * Static null-safe text helpers: nullToEmpty maps null to "", and the emptiness tests treat null
 * like a zero-length string.
 */
package com.rensavio.android.sdk.utils;

/** Null-safe text helpers. */
public final class SdkTextUtils {

    private SdkTextUtils() {
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
