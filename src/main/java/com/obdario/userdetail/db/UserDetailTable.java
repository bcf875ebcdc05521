package com.obdario.userdetail.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/** Details of other users seen by an account (nearby lists...), kept on the device per account. */
public final class UserDetailTable {
    private static final Map<String, UserDetailTable> INSTANCES = new HashMap<>();
    private final String ownerId;

    private UserDetailTable(String ownerId) {
        this.ownerId = ownerId == null ? "" : ownerId;
    }

    public static synchronized UserDetailTable getInstance(String ownerId) {
        String key = ownerId == null ? "" : ownerId;
        UserDetailTable table = INSTANCES.get(key);
        if (table == null) {
            table = new UserDetailTable(key);
            INSTANCES.put(key, table);
        }
        return table;
    }

    private SharedPreferences prefs() {
        Context context = ApplicationBase.instance;
        return context == null ? null : context.getSharedPreferences("user_detail_" + ownerId, Context.MODE_PRIVATE);
    }

    /** Stores (or replaces) the user's details under their user id. */
    public void save(UserInfo info) {
        SharedPreferences p = prefs();
        if (p == null || info == null || info.getUserid() == null) {
            return;
        }
        p.edit().putString(info.getUserid(), new Gson().toJson(info)).apply();
    }

    /** The details kept for a user, or null. */
    public UserInfo get(String userId) {
        SharedPreferences p = prefs();
        String json = p == null || userId == null ? null : p.getString(userId, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UserInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void delete(String userId) {
        SharedPreferences p = prefs();
        if (p != null && userId != null) {
            p.edit().remove(userId).apply();
        }
    }
}
