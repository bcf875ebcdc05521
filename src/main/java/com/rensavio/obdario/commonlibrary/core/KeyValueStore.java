package com.rensavio.obdario.commonlibrary.core;

/** String values by key in the app-wide preferences (the store PreferenceHelper keeps). */
public class KeyValueStore {

    private static final KeyValueStore INSTANCE = new KeyValueStore();

    private KeyValueStore() {
    }

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    public String getString(String key, String defValue) {
        return PreferenceHelper.getInstance().getString(key, defValue);
    }

    public void putString(String key, String value) {
        PreferenceHelper.getInstance().putString(key, value);
    }
}
