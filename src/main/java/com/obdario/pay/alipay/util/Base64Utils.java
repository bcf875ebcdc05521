package com.obdario.pay.alipay.util;

import android.util.Base64;

/** Decodes the Base64 order string of an Alipay payment; empty when it is not Base64. */
public final class Base64Utils {
    private Base64Utils() {
    }

    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
