/*
 * Stores, for each user, when an owner account last accosted them, in a SharedPreferences file
 * named after the owner. There is one cached instance per owner. A null owner maps to "", so it
 * shares an instance and a file with an empty id. Reads return 0 and writes do nothing while
 * ApplicationBase.instance is null or userId is null.
 */
package com.obdario.data.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdario.control.init.ApplicationBase;

import java.util.HashMap;
import java.util.Map;

/** When an account last accosted (greeted) each user, kept on the device; 0 when never. */
public final class AccostTimeDao {
    private static final Map<String, AccostTimeDao> INSTANCES = new HashMap<>();
    private final String ownerId;

    private AccostTimeDao(String ownerId) {
        this.ownerId = ownerId == null ? "" : ownerId;
    }

    /**
     * Synchronized so that two threads asking for the same new owner get one shared instance.
     */
    public static synchronized AccostTimeDao getInstance(String ownerId) {
        String key = ownerId == null ? "" : ownerId;
        AccostTimeDao dao = INSTANCES.get(key);
        if (dao == null) {
            dao = new AccostTimeDao(key);
            INSTANCES.put(key, dao);
        }
        return dao;
    }

    private SharedPreferences prefs() {
        Context context = ApplicationBase.instance;
        return context == null ? null : context.getSharedPreferences("accost_time_" + ownerId, Context.MODE_PRIVATE);
    }

    public long getAccostTime(String userId) {
        SharedPreferences p = prefs();
        return p == null || userId == null ? 0L : p.getLong(userId, 0L);
    }

    public void saveAccostTime(String userId, long time) {
        SharedPreferences p = prefs();
        if (p != null && userId != null) {
            // apply writes to disk in the background, but an immediate getAccostTime already sees
            // the new value in memory.
            p.edit().putLong(userId, time).apply();
        }
    }
}
