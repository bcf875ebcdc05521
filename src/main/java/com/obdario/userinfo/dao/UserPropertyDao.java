package com.obdario.userinfo.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.control.init.AppConfig;

import java.util.HashMap;
import java.util.Map;

/** Properties kept for a user (name to value), stored as JSON in the app's preferences under the user's id. */
public class UserPropertyDao {
    private static final String KEY_PREFIX = "user_property_";

    /** The properties kept for userId; empty when none are. */
    public Map<String, String> getPropertyMap(String userId) {
        if (userId == null) {
            return new HashMap<>();
        }
        String json = AppConfig.getString(KEY_PREFIX + userId, "");
        if (json != null && json.length() > 0) {
            try {
                Map<String, String> map = new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {
                }.getType());
                if (map != null) {
                    return map;
                }
            } catch (RuntimeException ignored) {
                // unreadable: nothing kept
            }
        }
        return new HashMap<>();
    }
}
