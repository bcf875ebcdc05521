package com.rensavio.obdario.commonlibrary.storage;

import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

/** Stores a value as text under a key in the app-wide preferences (read back with PreferenceHelper.getString). */
public class CommonStorage {

    private static final CommonStorage INSTANCE = new CommonStorage();

    private CommonStorage() {
    }

    public static CommonStorage getInstance() {
        return INSTANCE;
    }

    /** null removes the key. */
    public void put(String key, Object value) {
        if (value == null) {
            PreferenceHelper.getInstance().remove(key);
        } else {
            PreferenceHelper.getInstance().putString(key, String.valueOf(value));
        }
    }
}
