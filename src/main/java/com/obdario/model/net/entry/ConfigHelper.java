package com.obdario.model.net.entry;

import com.obdario.control.init.AppConfig;

/** Values of the app config the server sends (kept in AppConfig), by key; "" when unset. */
public final class ConfigHelper {

    private ConfigHelper() {
    }

    public static String getValue(String key) {
        String value = AppConfig.getString(key, "");
        return value == null ? "" : value;
    }
}
