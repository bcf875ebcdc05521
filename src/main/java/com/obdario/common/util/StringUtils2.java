/*
 * Null-safe checks and lenient conversions for text from the server. Every conversion starts from
 * the value's toString(), with null becoming "". Numbers are parsed with fallbacks instead of
 * exceptions. Many public names are aliases of nullToEmpty, toAbsoluteUrl or the parse methods.
 * getTextType sorts a message body into a display kind, and parseVersion reads the leading number
 * of a version label.
 */
package com.obdario.common.util;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/** Null-safe string checks and lenient number parsing for values that arrive from the server as text. */
public final class StringUtils2 {

    private StringUtils2() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** Empty, or only whitespace. */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    /** Holds text that is not blank and not the literal "null". */
    public static boolean isValid(CharSequence s) {
        // The trimmed text is compared ignoring case, so " NULL " is rejected too.
        return !isBlank(s) && !"null".equalsIgnoreCase(s.toString().trim());
    }

    public static boolean hasContent(CharSequence s) {
        return isNotBlank(s);
    }

    /**
     * Character.isDigit accepts any Unicode digit, but a sign or decimal point fails, e.g. "-5"
     * and "1.0" are both false.
     */
    public static boolean isNumeric(CharSequence s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String nullToEmpty(Object s) {
        return s == null ? "" : s.toString();
    }

    public static String safeString(Object s) {
        return nullToEmpty(s);
    }

    public static String emptyIfNull(Object s) {
        return nullToEmpty(s);
    }

    public static String toSafeString(Object s) {
        return nullToEmpty(s);
    }

    public static String toNonNull(Object s) {
        return nullToEmpty(s);
    }

    public static String nonNull(Object s) {
        return nullToEmpty(s);
    }

    public static String toDisplayText(Object s) {
        return nullToEmpty(s);
    }

    public static String formatMessage(Object s) {
        return nullToEmpty(s);
    }

    public static String formatRemark(Object s) {
        return nullToEmpty(s).trim();
    }

    public static String formatRegisterTime(Object s) {
        return nullToEmpty(s).trim();
    }

    /** Text as the emoji parser reads it: never null. */
    public static String formatEmoji(Object s) {
        return nullToEmpty(s);
    }

    public static String parseText(Object s) {
        return nullToEmpty(s);
    }

    /** Trimmed text, never null. */
    public static String normalize(Object s) {
        return nullToEmpty(s).trim();
    }

    public static String normalizeText(Object s) {
        return nullToEmpty(s).trim();
    }

    public static String normalizeKey(Object s) {
        return nullToEmpty(s).trim();
    }

    public static String normalizeKeyword(Object s) {
        return nullToEmpty(s).trim();
    }

    /** An address with no scheme is taken as http. */
    public static String toAbsoluteUrl(Object s) {
        String url = nullToEmpty(s).trim();
        // Any "://" anywhere counts as a scheme, so such text, and empty text, come back trimmed
        // but otherwise unchanged.
        if (url.length() == 0 || url.contains("://")) {
            return url;
        }
        if (url.startsWith("//")) {
            return "http:" + url;
        }
        return "http://" + url;
    }

    public static String toImageUrl(Object s) {
        return toAbsoluteUrl(s);
    }

    public static String formatAvatarUrl(Object s) {
        return toAbsoluteUrl(s);
    }

    public static String escapeRegex(String s) {
        // Pattern.quote makes the whole text match literally, so "a.b" matches only "a.b" and not
        // "axb".
        return Pattern.quote(nullToEmpty(s));
    }

    /** The number in s plus one, as text. */
    public static String increment(Object s) {
        // Unparsable text counts as 0, so "abc" gives "1", while "41" gives "42".
        return String.valueOf(toLong(nullToEmpty(s)) + 1);
    }

    /** 0 plain text, 1 a link, 2 a phone number, 3 an emoji-only text, 4 a mixed text with emoji. */
    public static int getTextType(Object body) {
        String s = nullToEmpty(body);
        // Checked in order and the first match wins: a body with a link is type 1 even if it also
        // holds emoji codes.
        if (s.contains("http://") || s.contains("https://")) {
            return 1;
        }
        // The whole body must be an optional + and 7 to 15 digits, e.g. "+12345678".
        if (s.matches("\\+?\\d{7,15}")) {
            return 2;
        }
        // Only bracket codes back to back, e.g. "[smile][cry]"; any text around or between them
        // falls to type 4. Since . does not match line breaks, a multi-line body is not type 4.
        if (s.matches("(\\[[^\\[\\]]+\\])+")) {
            return 3;
        }
        if (s.matches(".*\\[[^\\[\\]]+\\].*")) {
            return 4;
        }
        return 0;
    }

    // ---- numbers ----

    private static String clean(Object s) {
        // Every number parser starts here, so spaces around a number never cause a fallback.
        return s == null ? "" : s.toString().trim();
    }

    public static int parseInt(Object s) {
        return parseIntOrDefault(s, 0);
    }

    public static int parseIntOrDefault(Object s, int def) {
        String v = clean(s);
        if (v.length() == 0) {
            return def;
        }
        // Integer first. On failure the text is read as a double and cut toward zero: "3.9" gives
        // 3 and "-2.5" gives -2. Values past int range clamp to Integer.MAX_VALUE or MIN_VALUE,
        // and "NaN" gives 0.
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static int toInt(Object s) {
        return parseInt(s);
    }

    /** The leading number of a version text such as "4" or "4_v_0x_3"; 1 when there is none. */
    public static int parseVersion(Object s) {
        String v = clean(s);
        int end = 0;
        // Counts the leading digits: "4_v_0x_3" gives 4, while "v4" and "" give 1.
        while (end < v.length() && Character.isDigit(v.charAt(end))) {
            end++;
        }
        return end == 0 ? 1 : parseIntOrDefault(v.substring(0, end), 1);
    }

    public static Integer toInteger(Object s) {
        return parseIntOrDefault(s, 0);
    }

    public static Integer parseInteger(Object s) {
        return parseIntOrDefault(s, 0);
    }

    public static long parseLong(Object s) {
        return parseLongOrDefault(s, 0L);
    }

    public static long parseLongOrDefault(Object s, long def) {
        String v = clean(s);
        if (v.length() == 0) {
            return def;
        }
        try {
            // Falls back to BigDecimal, which reads decimals and exponents and drops the fraction,
            // e.g. "12.7" gives 12 and "1e3" gives 1000; for larger values longValue keeps only
            // the low 64 bits.
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            try {
                return new BigDecimal(v).longValue();
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static long toLong(Object s) {
        return parseLong(s);
    }

    public static long parseNumber(Object s) {
        return parseLong(s);
    }

    public static double parseDouble(Object s) {
        return parseDouble(s, 0d);
    }

    public static double parseDouble(Object s, double def) {
        String v = clean(s);
        if (v.length() == 0) {
            return def;
        }
        try {
            // Double.parseDouble also accepts forms such as "NaN", "Infinity" and a trailing "f"
            // or "d".
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double toDouble(Object s) {
        return parseDouble(s);
    }

    public static float parseFloat(Object s) {
        return (float) parseDouble(s, 0d);
    }

    public static float toFloat(Object s) {
        return parseFloat(s);
    }
}
