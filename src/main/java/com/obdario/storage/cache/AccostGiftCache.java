package com.obdario.storage.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdario.control.init.ApplicationBase;

import java.util.HashMap;
import java.util.Map;

/**
 * A small key-value store kept per user on the device: gift lists, product lists, sign-in
 * info, and the user's after-login configuration (AfterBean) and message list configuration as
 * JSON. One instance per user id.
 */
public final class AccostGiftCache {
    private static final String KEY_AFTER = "KEY_AFTER_BEAN";
    private static final String KEY_MSG_LIST_CFG = "KEY_MSG_LIST_CFG";
    private static final Map<String, AccostGiftCache> INSTANCES = new HashMap<>();

    private final String userId;

    private AccostGiftCache(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public static synchronized AccostGiftCache getInstance(String userId) {
        String key = userId == null ? "" : userId;
        AccostGiftCache cache = INSTANCES.get(key);
        if (cache == null) {
            cache = new AccostGiftCache(key);
            INSTANCES.put(key, cache);
        }
        return cache;
    }

    public static AccostGiftCache forUser(String userId) {
        return getInstance(userId);
    }

    private SharedPreferences prefs() {
        Context context = ApplicationBase.instance;
        return context == null ? null : context.getSharedPreferences("accost_gift_cache_" + userId, Context.MODE_PRIVATE);
    }

    /** The value kept under key, or "" when none. */
    public String getString(String key) {
        SharedPreferences p = prefs();
        return p == null ? "" : p.getString(key, "");
    }

    public void putString(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(key, value == null ? "" : value).apply();
        }
    }

    public void remove(String key) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().remove(key).apply();
        }
    }

    /** Keeps the user's after-login configuration (AfterBean as JSON). */
    public void save(String afterJson) {
        putString(KEY_AFTER, afterJson);
    }

    public String getAfterJson() {
        return getString(KEY_AFTER);
    }

    public void saveMsgListCfg(String json) {
        putString(KEY_MSG_LIST_CFG, json);
    }

    public String getMsgListCfgJson() {
        return getString(KEY_MSG_LIST_CFG);
    }
}
