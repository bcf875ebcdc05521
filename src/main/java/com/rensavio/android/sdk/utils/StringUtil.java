/*
 * Static string helpers in two groups. The first holds null-safe tests and null-to-"" conversions,
 * many of them aliases of one another. The second holds lenient number parsers that all end in
 * toInt, toLong or parseDouble with a default; each rejects blank input through isBlank, trims,
 * and tries the exact parse before falling back. md5 hashes the UTF-8 bytes into fixed-width hex.
 */
package com.rensavio.android.sdk.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;

/**
 * Null-safe string tests and number parsing. Parsers return 0 (or the given default) for null,
 * empty or malformed text; decimals like "12.0" parse as 12 for the integer parsers.
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean stringEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean stringNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** Empty, or the text "null". */
    public static boolean isNullOrEmpty(CharSequence s) {
        // contentEquals compares characters, so a StringBuilder holding "null" also matches, while
        // "NULL" or " null" do not.
        return isEmpty(s) || "null".contentEquals(s);
    }

    /** Null, empty or only whitespace. */
    public static boolean isBlank(CharSequence s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    public static String orDefault(String s) {
        return s == null ? "" : s;
    }

    /**
     * Unlike the one-argument form, empty text also takes the default: orDefault("", "x") returns
     * "x".
     */
    public static String orDefault(String s, String def) {
        return isEmpty(s) ? def : s;
    }

    /** Trimmed, "" for null. */
    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }

    public static int toInt(String s) {
        return toInt(s, 0);
    }

    public static int toInt(String s, int def) {
        // Blank input, null and "  " included, returns def before any parsing is tried.
        if (isBlank(s)) {
            return def;
        }
        String t = s.trim();
        try {
            return Integer.parseInt(t);
        } catch (NumberFormatException e) {
            try {
                // Fallback for decimal text: "12.7" parses to 12.7 and the cast cuts toward zero
                // to 12, and "-3.9" gives -3. Values beyond int range clamp to Integer.MAX_VALUE
                // or MIN_VALUE, and "NaN" becomes 0 rather than def.
                return (int) Double.parseDouble(t);
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static int toIntSafe(String s) {
        return toInt(s, 0);
    }

    public static int parseInt(String s) {
        return toInt(s, 0);
    }

    public static int parseInt(String s, int def) {
        return toInt(s, def);
    }

    public static int cInt(String s) {
        return toInt(s, 0);
    }

    public static long toLong(String s) {
        return toLong(s, 0L);
    }

    public static long toLong(String s, long def) {
        if (isBlank(s)) {
            return def;
        }
        String t = s.trim();
        try {
            return Long.parseLong(t);
        } catch (NumberFormatException e) {
            try {
                // Same fallback as toInt: "1e3" fails parseLong but parses as 1000.0 and becomes
                // 1000, and values out of range clamp to the long limits.
                return (long) Double.parseDouble(t);
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static long parseLong(String s) {
        return toLong(s, 0L);
    }

    public static long parseLong(String s, long def) {
        return toLong(s, def);
    }

    public static double toDouble(String s) {
        return parseDouble(s, 0D);
    }

    public static double parseDouble(String s) {
        return parseDouble(s, 0D);
    }

    public static double parseDouble(String s, double def) {
        if (isBlank(s)) {
            return def;
        }
        try {
            // Double.parseDouble also accepts the texts "NaN" and "Infinity", and these come back
            // as those values, not as def.
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Lower-case hex MD5 of the UTF-8 bytes; "" for null. */
    public static String md5(String s) {
        if (s == null) {
            return "";
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes the 16 digest bytes read as a non-negative number, so toString(16)
            // gives lower-case hex with no sign but drops leading zero digits.
            String hex = new BigInteger(1, d).toString(16);
            StringBuilder sb = new StringBuilder();
            // Pads back to 32 hex digits: a digest whose first byte is 0x0a prints only 31 digits
            // from BigInteger, so one '0' is put in front.
            for (int i = hex.length(); i < 32; i++) {
                sb.append('0');
            }
            return sb.append(hex).toString();
        } catch (NoSuchAlgorithmException e) {
            // When the platform has no MD5 provider, the input text itself is returned.
            return s;
        }
    }
}
