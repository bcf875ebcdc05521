package com.obdario.common.cache;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ids already handled for one signed-in user (incoming call ids, so that a call pushed twice is handled once).
 * The most recent {@link #MAX_SIZE} ids are kept across restarts, per user.
 */
public final class BlockedUserCache {

    public static final int MAX_SIZE = 200;
    private static final String KEY = "common_key_handled_ids_";
    private static final Map<String, BlockedUserCache> CACHES = new HashMap<>();

    private final String key;
    private final List<String> ids;

    private BlockedUserCache(String userId) {
        this.key = KEY + (userId == null ? "" : userId);
        String stored = PreferenceHelper.getInstance().getString(key, "");
        ids = TextUtils.isEmpty(stored) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(stored.split(",")));
    }

    /** The cache of the user. */
    public static synchronized BlockedUserCache forUser(String userId) {
        String k = userId == null ? "" : userId;
        BlockedUserCache cache = CACHES.get(k);
        if (cache == null) {
            cache = new BlockedUserCache(k);
            CACHES.put(k, cache);
        }
        return cache;
    }

    public synchronized boolean contains(String id) {
        return !TextUtils.isEmpty(id) && ids.contains(id);
    }

    /** Records the id (the oldest ones go past MAX_SIZE). */
    public synchronized void add(String id) {
        if (TextUtils.isEmpty(id) || ids.contains(id)) {
            return;
        }
        ids.add(id.replace(",", ""));
        while (ids.size() > MAX_SIZE) {
            ids.remove(0);
        }
        PreferenceHelper.getInstance().putString(key, TextUtils.join(",", ids));
    }

    public synchronized void clear() {
        ids.clear();
        PreferenceHelper.getInstance().remove(key);
    }
}
