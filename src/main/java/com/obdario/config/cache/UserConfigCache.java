package com.obdario.config.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensavio.android.sdk.config.base.SdkConfig;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's config answer ({"errno":0,"config":{...}}) kept per account on the device
 * (SharedPreferences "user_config"). Reading it when nothing is kept yet loads it from the server
 * in the background, so a later read has it.
 */
public final class UserConfigCache {
    private static final String PREFS = "user_config";
    private static final Map<String, UserConfigCache> INSTANCES = new HashMap<>();
    private final String userId;
    private volatile boolean loading;

    private UserConfigCache(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public static synchronized UserConfigCache getInstance(String userId) {
        String key = userId == null ? "" : userId;
        UserConfigCache cache = INSTANCES.get(key);
        if (cache == null) {
            cache = new UserConfigCache(key);
            INSTANCES.put(key, cache);
        }
        return cache;
    }

    private SharedPreferences prefs() {
        Context context = SdkConfig.getApplication();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The kept config answer; "" when none is kept yet (a load then starts). */
    public String getConfig() {
        SharedPreferences p = prefs();
        String json = p == null ? null : p.getString(userId, null);
        if (json == null || json.isEmpty()) {
            refresh();
            return "";
        }
        return json;
    }

    /** Loads the config answer from the server in the background and keeps it when it arrives. */
    public void refresh() {
        if (loading) {
            return;
        }
        loading = true;
        new Thread(() -> {
            try {
                ApiModels.ApiResponse response = ServerConfig.getConfig();
                if (response != null && response.success && response.code == 200
                        && response.data != null && !response.data.isEmpty()) {
                    SharedPreferences p = prefs();
                    if (p != null) {
                        p.edit().putString(userId, response.data).apply();
                    }
                }
            } finally {
                loading = false;
            }
        }, "user-config").start();
    }
}
