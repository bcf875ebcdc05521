package com.rensavio.obdario.commonlibrary.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Encodes values that travel in request parameters and stored keys (UTF-8 URL encoding, null as
 * empty), decodes them back, and reads a bitrate setting.
 */
public final class AuthFromEncoder {

    private AuthFromEncoder() {
    }

    public static String encode(String value) {
        if (value == null) return "";
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String decode(String value) {
        if (value == null) return "";
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /** A bitrate given as text (e.g. "800" or "800kbps"), in its number; 0 when none is given. */
    public static int getBitrate(String value) {
        if (TextUtils.isEmpty(value)) return 0;
        StringBuilder digits = new StringBuilder();
        for (char c : value.trim().toCharArray()) {
            if (Character.isDigit(c)) digits.append(c);
            else if (digits.length() > 0) break;
        }
        if (digits.length() == 0) return 0;
        try {
            return Integer.parseInt(digits.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
