/*
 * Static null-safe string checks that treat null as empty. hasText goes further and also counts
 * whitespace-only text as having no text.
 */
package com.rensavio.android.sdk.text;

/** Null-safe string checks. */
public final class StringChecker {

    private StringChecker() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** True when the text holds at least one non-whitespace character. */
    public static boolean hasText(CharSequence text) {
        if (text == null) {
            return false;
        }
        // Stops at the first non-whitespace char, so "  a" returns true on the third step, while
        // "" and "   " fall through to false.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
