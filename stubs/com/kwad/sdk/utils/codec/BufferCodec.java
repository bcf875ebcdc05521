/*
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.utils.codec.BufferCodec: a byte buffer with a position,
 * writing and reading unsigned 32-bit LEB128 var-ints (so -1 takes 5 bytes) and UTF-8 strings.
 * getString(-1) reads null (the length written for a null string).
 */
package com.kwad.sdk.utils.codec;

import java.nio.charset.StandardCharsets;

final class BufferCodec {
    final byte[] bytes;
    int position;

    /** A buffer of exactly size bytes to write into. */
    BufferCodec(int size) {
        this.bytes = new byte[size];
        this.position = 0;
    }

    /** A buffer to read from, starting at off. */
    BufferCodec(byte[] buf, int off) {
        this.bytes = buf;
        this.position = off;
    }

    static int getVarIntSize(int value) {
        if ((value >>> 7) == 0) {
            return 1;
        }
        if ((value >>> 14) == 0) {
            return 2;
        }
        if ((value >>> 21) == 0) {
            return 3;
        }
        if ((value >>> 28) == 0) {
            return 4;
        }
        return 5;
    }

    /** UTF-8 length of the string. */
    static int getStringSize(String str) {
        return str.getBytes(StandardCharsets.UTF_8).length;
    }

    void putVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            bytes[position++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        bytes[position++] = (byte) value;
    }

    int getVarInt() {
        int result = 0;
        int shift = 0;
        while (shift < 35) {
            byte b = bytes[position++];
            result |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
            shift += 7;
        }
        throw new IllegalArgumentException("Malformed varint");
    }

    void putString(String str) {
        byte[] data = str.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(data, 0, bytes, position, data.length);
        position += data.length;
    }

    String getString(int len) {
        if (len < 0) {
            return null;
        }
        String s = new String(bytes, position, len, StandardCharsets.UTF_8);
        position += len;
        return s;
    }
}
