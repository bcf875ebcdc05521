/*
 * Null-safe length tests on any CharSequence; nothing is trimmed, so " " is not empty.
 */
package com.rensavio.android.sdk.common;

/** Null-safe string checks. */
public final class Strings {

    private Strings() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
