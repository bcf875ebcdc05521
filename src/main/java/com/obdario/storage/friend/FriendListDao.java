/*
 * Keeps each account's friend list as a JSON string in one shared preferences file, keyed by owner
 * id, with one cached instance per owner. Reading falls back to an empty list when nothing is
 * stored, the application context is not ready, or the text does not parse.
 */
package com.obdario.storage.friend;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An account's friend list kept on the device, shown before the server's list arrives. */
public final class FriendListDao {
    /**
     * Guarded by the class lock in getInstance; a null owner shares the "" entry.
     */
    private static final Map<String, FriendListDao> INSTANCES = new HashMap<>();
    private final String ownerId;

    private FriendListDao(String ownerId) {
        this.ownerId = ownerId == null ? "" : ownerId;
    }

    public static synchronized FriendListDao getInstance(String ownerId) {
        String key = ownerId == null ? "" : ownerId;
        FriendListDao dao = INSTANCES.get(key);
        if (dao == null) {
            dao = new FriendListDao(key);
            INSTANCES.put(key, dao);
        }
        return dao;
    }

    private SharedPreferences prefs() {
        Context context = ApplicationBase.instance;
        // Every account shares the one file, so the owner id alone separates their lists.
        return context == null ? null : context.getSharedPreferences("friend_list", Context.MODE_PRIVATE);
    }

    public void saveFriends(List<UserBaseInfo> friends) {
        SharedPreferences p = prefs();
        if (p != null) {
            // A null list is stored as "[]". apply() writes the change in the background.
            p.edit().putString(ownerId, new Gson().toJson(friends == null ? new ArrayList<UserBaseInfo>() : friends)).apply();
        }
    }

    /** The friends kept for the account; empty when none. */
    public ArrayList<UserBaseInfo> getFriends() {
        SharedPreferences p = prefs();
        String json = p == null ? null : p.getString(ownerId, null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            // The TypeToken keeps the element type so Gson builds UserBaseInfo objects; malformed
            // text throws, caught below.
            ArrayList<UserBaseInfo> list = new Gson().fromJson(json, new TypeToken<ArrayList<UserBaseInfo>>() {
            }.getType());
            return list == null ? new ArrayList<UserBaseInfo>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }
}
