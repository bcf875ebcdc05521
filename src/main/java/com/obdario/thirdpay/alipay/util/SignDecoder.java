package com.obdario.thirdpay.alipay.util;

import android.util.Base64;

/** Decodes the Base64 order string the server sends for an Alipay payment; null when it is not Base64. */
public final class SignDecoder {
    private SignDecoder() {
    }

    public static byte[] decode(String sign) {
        if (sign == null) {
            return null;
        }
        try {
            return Base64.decode(sign, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
