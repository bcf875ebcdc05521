package com.obdario.ui.state;

/** Whether typing in the live room is blocked (e.g. the viewer was banned from speaking). */
public final class InputStateManager {
    private static final InputStateManager INSTANCE = new InputStateManager();
    private volatile boolean blocked;

    private InputStateManager() {
    }

    public static InputStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
}
