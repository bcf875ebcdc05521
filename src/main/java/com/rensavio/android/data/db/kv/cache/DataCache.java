package com.rensavio.android.data.db.kv.cache;

import com.rensavio.android.data.db.cache.CacheSetup;

/**
 * Key/value reads of the signed-in user's cache table (the entries CacheSetup writes, e.g. the
 * cached airdrop list).
 */
public final class DataCache {
    private static final DataCache INSTANCE = new DataCache();

    private DataCache() {
    }

    public static DataCache getInstance() {
        return INSTANCE;
    }

    /** The text stored under key, or "" when there is none. */
    public String getString(String key) {
        return CacheSetup.getInstance().getString(key);
    }
}
