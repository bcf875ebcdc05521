/*
 * Stand-in for the Weihua SDK's com.weihua.tools.Base64: Base64 of strings and bytes (UTF-8), with
 * android.util.Base64 flags (2 = NO_WRAP). decodeStr answers "error" when the input is not Base64.
 */
package com.weihua.tools;

import java.nio.charset.StandardCharsets;

public class Base64 {
    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }

    public static String encodeToString(String input, int flags) {
        return encodeToString(input.getBytes(StandardCharsets.UTF_8), flags);
    }

    public static String decodeStr(String input, int flags) {
        if (input == null) {
            return "";
        }
        try {
            return new String(android.util.Base64.decode(input, flags), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "error";
        }
    }
}
