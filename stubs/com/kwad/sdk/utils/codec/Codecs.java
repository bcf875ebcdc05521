/*
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.utils.codec.Codecs: the Codec contract of its binary
 * key/value store (a value type's name, and its encoding to and from bytes).
 */
package com.kwad.sdk.utils.codec;

public final class Codecs {
    private Codecs() {
    }

    public interface Codec {
        String getTypeName();

        byte[] encode(Object bean);

        Object decode(byte[] buf, int off, int len);
    }
}
