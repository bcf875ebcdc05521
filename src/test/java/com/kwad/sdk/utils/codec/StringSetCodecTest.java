package com.kwad.sdk.utils.codec;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/** J157: the ad SDK's string-set codec, as its key/value store uses it (a value inside a larger buffer). */
public class StringSetCodecTest {

    @Test
    public void aSetComesBackFromItsSliceOfTheStore() {
        Set<String> set = new LinkedHashSet<>(Arrays.asList("reward_slot", "激励视频", "", null));
        byte[] value = StringSetCodec.INSTANCE.encode(set);
        byte[] store = new byte[value.length + 7];
        System.arraycopy(value, 0, store, 3, value.length);

        assertEquals(set, StringSetCodec.INSTANCE.decode(store, 3, value.length));
        assertEquals(0, StringSetCodec.INSTANCE.encode(new LinkedHashSet<String>()).length);
        assertThrows(IllegalArgumentException.class, () -> StringSetCodec.INSTANCE.decode(store, 3, value.length - 2));
    }
}
