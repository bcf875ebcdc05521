package com.rensavio.android.data.db.cache.store;

import com.rensavio.android.data.db.cache.CacheSetup;

/** Key/value writes into the signed-in user's cache table (the store CacheSetup reads). */
public final class KeyValueCache {
    private static final KeyValueCache INSTANCE = new KeyValueCache();

    private KeyValueCache() {
    }

    public static KeyValueCache getInstance() {
        return INSTANCE;
    }

    /** Stores value under key, replacing what was there. */
    public void putString(String key, String value) {
        CacheSetup.getInstance().putString(key, value);
    }
}
