package com.obdario.ringmodule.cache;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/** Ring background pictures already decoded, by image address, so the ring screen opens without waiting. */
public final class RingBitmapCache {
    private static final RingBitmapCache INSTANCE = new RingBitmapCache();
    private final Map<String, Bitmap> bitmapMap = new HashMap<>();

    private RingBitmapCache() {
    }

    public static RingBitmapCache getInstance() {
        return INSTANCE;
    }

    public Map<String, Bitmap> getBitmapMap() {
        return bitmapMap;
    }

    public void put(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            bitmapMap.put(url, bitmap);
        }
    }

    public void clear() {
        bitmapMap.clear();
    }
}
