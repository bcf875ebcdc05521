/*
 * Typed get/put access to the same preferences file PreferenceHelper opens. The lazily built
 * singleton needs SdkConfig's application to be set before the first getInstance call. Reads go
 * straight to SharedPreferences with no type conversion, so a key must be read with the type it
 * was written with.
 */
package com.rensavio.obdario.commonlibrary.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensavio.android.sdk.config.base.SdkConfig;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

/**
 * The app-wide SharedPreferences file, the same one PreferenceHelper uses (the keys are shared). put* writes asynchronously (apply), commit* writes synchronously,
 * read* returns the type's empty value when the key is absent.
 */
public class SpHelper {

    /**
     * Sharing PreferenceHelper's file name means values written through either class are visible
     * to both.
     */
    public static final String SP_NAME = PreferenceHelper.PREF_NAME;

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SpHelper instance;

    private final SharedPreferences preferences;

    private SpHelper(Context context) {
        // The application context is used, so the singleton never holds on to an Activity.
        preferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SpHelper getInstance() {
        if (instance == null) {
            synchronized (SpHelper.class) {
                if (instance == null) {
                    // Calling getInstance before the application is registered throws instead of
                    // building a helper with no context.
                    if (SdkConfig.getApplication() == null) {
                        throw new IllegalStateException("SpHelper used before the application was created");
                    }
                    instance = new SpHelper(SdkConfig.getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * Gives callers raw access for types or listeners that this class does not wrap.
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Unlike PreferenceHelper, there is no fallback here; a value stored as another type makes
     * SharedPreferences throw ClassCastException.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String readString(String key) {
        return preferences.getString(key, "");
    }

    public int readInt(String key) {
        return preferences.getInt(key, 0);
    }

    /**
     * apply updates the in-memory value at once, writes to disk in the background and reports no
     * result.
     */
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * commit blocks the calling thread until the disk write ends and returns whether it succeeded.
     */
    public boolean commitBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean commitLong(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }
}
