package com.obdario.control.init;

/** Reads and writes the app's settings (the same store as AppConfig). */
public final class AppPreferences {

    private AppPreferences() {
    }

    public static String get(String key, String defValue) {
        return AppConfig.getString(key, defValue);
    }

    public static void put(String key, Object value) {
        AppConfig.put(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return AppConfig.getBoolean(key, defValue);
    }
}
