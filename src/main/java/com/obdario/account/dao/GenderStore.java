package com.obdario.account.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserLoginInfo;
import com.weihua.tools.SharePreferenceHelp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the login records of the accounts used on this device (one UserLoginInfo per user id) and
 * the record of the account logged in now, which is the one whose id is stored under "userid".
 * The records are kept in a private preferences file; a copy of them is cached in memory.
 */
public class GenderStore {

    private static final String PREFS = "login_user_store";
    private static final String KEY_RECORDS = "records";

    private static final Object LOCK = new Object();
    private static Map<String, UserLoginInfo> cache;

    private static final Gson GSON = new Gson();

    private static Context context() {
        return ApplicationBase.instance;
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Loads the stored records into memory if they are not there yet. */
    public static void init() {
        synchronized (LOCK) {
            if (cache == null) {
                cache = load();
            }
        }
    }

    /** Reads the stored records again, replacing what is in memory. */
    public static void refresh() {
        synchronized (LOCK) {
            cache = load();
        }
    }

    /** Forgets the records held in memory; the next access reads them from storage. */
    public static void clearCache() {
        synchronized (LOCK) {
            cache = null;
        }
    }

    /** Drops the memory copy and reads the stored records again. */
    public static void reloadCache() {
        refresh();
    }

    private static Map<String, UserLoginInfo> load() {
        Map<String, UserLoginInfo> map = null;
        String json = prefs().getString(KEY_RECORDS, null);
        if (json != null && json.length() > 0) {
            try {
                map = GSON.fromJson(json, new TypeToken<LinkedHashMap<String, UserLoginInfo>>() {
                }.getType());
            } catch (RuntimeException e) {
                map = null;
            }
        }
        return map != null ? map : new LinkedHashMap<String, UserLoginInfo>();
    }

    private static Map<String, UserLoginInfo> records() {
        init();
        return cache;
    }

    private static void store() {
        prefs().edit().putString(KEY_RECORDS, GSON.toJson(cache)).apply();
    }

    private static String currentUserId() {
        return SharePreferenceHelp.getInstance(context()).getStringValue("userid");
    }

    public boolean exists(String userId) {
        if (userId == null) {
            return false;
        }
        synchronized (LOCK) {
            return records().containsKey(userId);
        }
    }

    public void insert(UserLoginInfo info) {
        if (info == null || info.getUserid() == null) {
            return;
        }
        synchronized (LOCK) {
            records().put(info.getUserid(), info);
            store();
        }
    }

    public void update(UserLoginInfo info) {
        insert(info);
    }

    /** The login record of the account logged in now, or null when none is stored. */
    public UserLoginInfo getLoginInfo() {
        String userId = currentUserId();
        if (userId == null || userId.length() == 0) {
            return null;
        }
        synchronized (LOCK) {
            return records().get(userId);
        }
    }

    /** Stores the gender of the account logged in now. */
    public void saveGender(String gender) {
        String userId = currentUserId();
        if (userId == null || userId.length() == 0) {
            return;
        }
        synchronized (LOCK) {
            UserLoginInfo info = records().get(userId);
            if (info == null) {
                info = new UserLoginInfo();
                info.setUserid(userId);
                records().put(userId, info);
            }
            info.setGender(gender);
            store();
        }
    }
}
