package com.obdario.module.manager;

/** Whether the anchor's live configuration module (extra room settings) is on. */
public final class LiveConfigManager {
    private static final LiveConfigManager INSTANCE = new LiveConfigManager();
    private volatile boolean enabled;

    private LiveConfigManager() {
    }

    public static LiveConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
