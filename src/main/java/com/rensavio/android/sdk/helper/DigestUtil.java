/*
 * Hashes text with MD5 over its UTF-8 bytes and writes the 16-byte result as 32 lower-case hex
 * characters; null gives the empty string, not the hash of empty text.
 */
package com.rensavio.android.sdk.helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Message digests as lower-case hex. */
public final class DigestUtil {

    private DigestUtil() {
    }

    /** MD5 of the text's UTF-8 bytes ("" for null). */
    public static String digest(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte b : d) {
                // The 0xf masks undo the sign extension of byte: the byte -1 gives 15 and 15,
                // written as ff.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
