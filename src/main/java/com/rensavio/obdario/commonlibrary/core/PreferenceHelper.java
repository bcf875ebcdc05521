package com.rensavio.obdario.commonlibrary.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensavio.android.sdk.config.base.SdkConfig;

import java.util.Set;

/**
 * The app's key/value settings, kept in one SharedPreferences file of the application.
 * put(file, ...) writes into another named file.
 */
public class PreferenceHelper {
    /** Name of the shared preferences file that holds the common settings. */
    public static final String PREF_NAME = "rensavio_common_preference";

    private static volatile PreferenceHelper instance;
    private final Context context;
    private final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    Context app = SdkConfig.getApplication();
                    if (app == null) {
                        throw new IllegalStateException("PreferenceHelper used before the application was created");
                    }
                    instance = new PreferenceHelper(app);
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        try {
            return prefs.getString(key, defValue);
        } catch (ClassCastException e) {
            Object v = prefs.getAll().get(key);
            return v == null ? defValue : String.valueOf(v);
        }
    }

    /** The stored string, or "" when the key is not set. */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getStringValue(String key, String defValue) {
        return getString(key, defValue);
    }

    public String getStringOrDefault(String key, String defValue) {
        return getString(key, defValue);
    }

    /** The stored string, or "" when the key is not set. */
    public String getValue(String key) {
        return getString(key, "");
    }

    /** The stored string, or "" when the key is not set. */
    public String readString(String key) {
        return getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** Writes a string into the preferences file named fileName. */
    public void putString(String fileName, String key, String value) {
        put(fileName, key, value, false);
    }

    public void saveString(String key, String value) {
        putString(key, value);
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            return prefs.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            Object v = prefs.getAll().get(key);
            return v == null ? defValue : Boolean.parseBoolean(String.valueOf(v));
        }
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        try {
            return prefs.getInt(key, defValue);
        } catch (ClassCastException e) {
            Object v = prefs.getAll().get(key);
            try {
                return v == null ? defValue : Integer.parseInt(String.valueOf(v));
            } catch (NumberFormatException n) {
                return defValue;
            }
        }
    }

    /** The stored int, or 0 when the key is not set. */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        try {
            return prefs.getLong(key, defValue);
        } catch (ClassCastException e) {
            Object v = prefs.getAll().get(key);
            try {
                return v == null ? defValue : Long.parseLong(String.valueOf(v));
            } catch (NumberFormatException n) {
                return defValue;
            }
        }
    }

    /** The stored long, or 0 when the key is not set. */
    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    /**
     * Writes one value into the preferences file named fileName, by the value's type
     * (String, Boolean, Integer, Long, Float, a string set; anything else as its text).
     * commit true writes synchronously, false in the background.
     */
    @SuppressWarnings("unchecked")
    public void put(String fileName, String key, Object value, boolean commit) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
