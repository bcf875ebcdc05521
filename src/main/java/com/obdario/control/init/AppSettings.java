/*
 * Static pass-throughs to AppConfig's "app_config" preferences, sharing its keys and its lenient
 * reading of stored types.
 */
package com.obdario.control.init;

/** The app's settings as the main screens read them (the same store as AppConfig). */
public final class AppSettings {

    private AppSettings() {
    }

    public static String getString(String key, String defValue) {
        return AppConfig.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        AppConfig.putString(key, value);
    }

    /**
     * Same as putString.
     */
    public static void saveString(String key, String value) {
        AppConfig.putString(key, value);
    }

    /**
     * A stored number is narrowed with intValue, and a stored string is parsed after trimming;
     * anything else returns defValue.
     */
    public static int getInt(String key, int defValue) {
        return AppConfig.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        AppConfig.putInt(key, value);
    }

    /**
     * Also accepts the stored strings "true"/"1" and "false"/"0".
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return AppConfig.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        AppConfig.putBoolean(key, value);
    }
}
