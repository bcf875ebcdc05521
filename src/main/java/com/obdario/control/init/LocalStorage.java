package com.obdario.control.init;

/**
 * Values the app keeps on the device (the gold coin balance...): the same store as AppConfig,
 * so what AppConfig.putString writes is read here.
 */
public final class LocalStorage {

    private LocalStorage() {
    }

    public static String getString(String key, String defValue) {
        return AppConfig.getString(key, defValue);
    }
}
