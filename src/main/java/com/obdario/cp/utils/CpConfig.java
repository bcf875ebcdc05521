package com.obdario.cp.utils;

import com.obdario.control.init.AppConfig;

/** The CP (couple) feature's switch, as the server's config sets it (kept under KEY_CP_OPEN, "1" on). */
public class CpConfig {
    public static final String KEY_CP_OPEN = "cp_open";
    private static final CpConfig INSTANCE = new CpConfig();

    public static CpConfig getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        AppConfig.putString(KEY_CP_OPEN, enabled ? "1" : "0");
    }

    public boolean isEnabled() {
        return "1".equals(AppConfig.getString(KEY_CP_OPEN, "0"));
    }
}
