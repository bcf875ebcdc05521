package com.rensavio.android.data.prefs;

import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

/** The data layer's view of the app's shared preferences (the same store as PreferenceHelper). */
public final class DataPrefs {
    private static final DataPrefs INSTANCE = new DataPrefs();

    private DataPrefs() {
    }

    public static DataPrefs getInstance() {
        return INSTANCE;
    }

    public String getString(String key, String defValue) {
        return PreferenceHelper.getInstance().getString(key, defValue);
    }
}
