package com.obdario.common.config;

import com.obdario.control.init.AppConfig;

/** Server switches of some features (kept in AppConfig). */
public final class FeatureConfig {

    private FeatureConfig() {
    }

    /** Sending gifts in a row (combo) with its progress ring: on unless the server turned it off. */
    public static boolean isGiftComboEnabled() {
        return !"0".equals(AppConfig.getString("gift_combo_enable", "1"));
    }

    /** Combos limited to some gifts only (server switch, off by default). */
    public static boolean isGiftComboLimited() {
        return "1".equals(AppConfig.getString("gift_combo_limit", "0"));
    }
}
