package com.obdario.control.init;

/** Small per-user lists and flags kept on the device (the same store as AppConfig). */
public final class PreferenceStore {

    private PreferenceStore() {
    }

    public static String getString(String key, String defValue) {
        return AppConfig.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        AppConfig.putString(key, value);
    }
}
