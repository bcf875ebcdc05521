/*
 * Serializes a set of strings into a flat byte array and reads it back. encodeSet makes two
 * passes: the first measures every entry so one BufferCodec is sized exactly, and the second
 * writes each entry as a varint length followed by its string bytes, or -1 with no bytes for a
 * null entry. decodeSet reads length-prefixed entries until the given byte range is used up and
 * collects them in a LinkedHashSet, so decoded order matches written order.
 */
package com.kwad.sdk.utils.codec;

import com.kwad.sdk.utils.codec.Codecs.Codec;

import java.util.LinkedHashSet;
import java.util.Set;

final class StringSetCodec implements Codec {

    static final StringSetCodec INSTANCE = new StringSetCodec();

    private StringSetCodec() {
    }

    @Override
    public final String getTypeName() {
        return "StringSet";
    }

    @Override
    public final byte[] encode(Object bean) {
        return encodeSet((Set<String>) bean);
    }

    @Override
    public final Object decode(byte[] buf,int off,int len) {
        return decodeSet(buf,off,len);
    }

    /**
     * An empty set yields a zero-length array, which decodeSet turns back into an empty set
     * because it reads nothing when len is 0.
     */
    private static byte[] encodeSet(Set<String> set) {
        if (set.isEmpty()) {
            return new byte[0];
        }

        // codes holds each entry's length or -1, and value adds up the exact buffer size; e.g. a
        // string whose getStringSize is 3 adds 3 plus getVarIntSize(3).
        int size = set.size();
        int[] codes=new int[size];
        String[] strs=new String[size];
        int index=0;
        int value=0;
        for(String str:set){
            if(str==null){
                // a null entry is written as the varint -1, which takes 5 bytes
                value+=5;
                codes[index]=-1;
            }else {
                int hash=BufferCodec.getStringSize(str);
                strs[index]=str;
                codes[index]=hash;
                value+=hash+BufferCodec.getVarIntSize(hash);
            }
            index++;
        }
        index=0;

        BufferCodec codec = new BufferCodec(value);
        // The second pass reuses the lengths from the first, so each string is written right after
        // its own length prefix.
        for(;index<size;++index){
            int v=codes[index];
            codec.putVarInt(v);
            if(v>=0){
                codec.putString(strs[index]);
            }
        }

        return codec.bytes;
    }

    private static Set<String> decodeSet(byte[] buf,int off,int len) {
        Set<String> set=new LinkedHashSet<>();
        if(len>0) {
            BufferCodec codec = new BufferCodec(buf, off);
            // From here len is the absolute end offset in buf, not a count.
            len+=off;
            while (codec.position < len) {
                String str = codec.getString(codec.getVarInt());
                set.add(str);
            }
            // An entry whose length runs past the end of the range leaves position beyond len, and
            // that input is rejected.
            if(codec.position!=len){
                throw new IllegalArgumentException("Invalid String set");
            }
        }
        return set;
    }
}
