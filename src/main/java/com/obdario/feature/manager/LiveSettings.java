package com.obdario.feature.manager;

/** The live feature's settings from the server: whether it is on and which mode ("1" normal...) it runs in. */
public final class LiveSettings {
    private static final LiveSettings INSTANCE = new LiveSettings();
    private volatile boolean enabled;
    private volatile String mode = "";

    private LiveSettings() {
    }

    public static LiveSettings getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode == null ? "" : mode;
    }
}
