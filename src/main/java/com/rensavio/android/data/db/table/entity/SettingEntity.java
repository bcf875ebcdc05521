package com.rensavio.android.data.db.table.entity;

import java.io.Serializable;

/**
 * The user's local settings, kept as JSON in the cache table under AppCacheEntity.KEY_SETTING.
 * Switches hold "1" when on and "" when off.
 */
public class SettingEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Message pop-up / pinned-message switch. */
    private String config_val;
    /** Sound when gold is received. */
    private String getGoldSound;

    public String getConfig_val() {
        return config_val;
    }

    public void setConfig_val(String config_val) {
        this.config_val = config_val;
    }

    public String getGetGoldSound() {
        return getGoldSound;
    }

    public void setGetGoldSound(String getGoldSound) {
        this.getGoldSound = getGoldSound;
    }
}
