/*
 * Static emptiness checks where null and zero-length text both count as empty; whitespace alone
 * counts as content.
 */
package com.rensavio.android.sdk.text;

/** Null-safe emptiness checks for strings. */
public final class TextChecker {

    private TextChecker() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
