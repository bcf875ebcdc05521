package com.obdario.chatter.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.rensavio.android.sdk.config.base.SdkConfig;
import com.obdario.user.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The users an account chats with, kept on the device per account (SharedPreferences "chatters",
 * one entry per user id holding the user as JSON).
 */
public final class ChatterDao {
    private static final String PREFS = "chatters";
    private static final Map<String, ChatterDao> INSTANCES = new HashMap<>();
    private final String ownerId;

    private ChatterDao(String ownerId) {
        this.ownerId = ownerId == null ? "" : ownerId;
    }

    public static synchronized ChatterDao getInstance(String ownerId) {
        String key = ownerId == null ? "" : ownerId;
        ChatterDao dao = INSTANCES.get(key);
        if (dao == null) {
            dao = new ChatterDao(key);
            INSTANCES.put(key, dao);
        }
        return dao;
    }

    private SharedPreferences prefs() {
        Context context = SdkConfig.getApplication();
        return context == null ? null : context.getSharedPreferences(PREFS + "_" + ownerId, Context.MODE_PRIVATE);
    }

    /** The kept user of that id, null when there is none. */
    public UserInfo findUser(String userId) {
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

    /** Keeps the user (replacing what was kept for the same id). */
    public void addUser(UserInfo user) {
        SharedPreferences p = prefs();
        if (p == null || user == null || user.getUserid() == null) {
            return;
        }
        p.edit().putString(user.getUserid(), new Gson().toJson(user)).apply();
    }
}
