package com.obdario.liveplay.manager;

/** How the live player shows the room: landscape, and whether it is switching between rooms. */
public final class LiveModeManager {
    private static final LiveModeManager INSTANCE = new LiveModeManager();
    private volatile boolean switchMode;
    private volatile boolean landscape;

    private LiveModeManager() {
    }

    public static LiveModeManager getInstance() {
        return INSTANCE;
    }

    public boolean isSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(boolean switchMode) {
        this.switchMode = switchMode;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }
}
