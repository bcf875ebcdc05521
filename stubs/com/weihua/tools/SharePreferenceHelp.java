/*
 * Stand-in for the Weihua SDK's com.weihua.tools.SharePreferenceHelp: a singleton wrapper around one
 * SharedPreferences file. Missing strings read as "" (callers compare with ""), missing booleans as false,
 * missing numbers as 0, unless a default is given.
 */
package com.weihua.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceHelp {
    private static final String PREFS_NAME = "weihua_share_preference";
    private static SharePreferenceHelp instance;

    private final Context context;
    private final SharedPreferences prefs;

    private SharePreferenceHelp(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharePreferenceHelp getInstance(Context context) {
        if (instance == null) {
            Context c = context != null ? context : ContextHolder.get();
            ContextHolder.set(c);
            instance = new SharePreferenceHelp(ContextHolder.get() != null ? ContextHolder.get() : c);
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    public String getStringValue(String key) {
        return getStringValue(key, "");
    }

    public String getStringValue(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /** Stores one value, or several: setStringValue(key1, value1, key2, value2, ...). */
    public void setStringValue(String key, String value, String... moreKeysAndValues) {
        SharedPreferences.Editor editor = prefs.edit().putString(key, value);
        for (int i = 0; i + 1 < moreKeysAndValues.length; i += 2) {
            editor.putString(moreKeysAndValues[i], moreKeysAndValues[i + 1]);
        }
        editor.apply();
    }

    public boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    public int getIntValue(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLongValue(String key) {
        return getLongValue(key, 0L);
    }

    public long getLongValue(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void setLongValue(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
