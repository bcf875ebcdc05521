package com.obdario.feature.manager;

/**
 * Whether the live feature is on for this user (enabled), whether the user's own live is running,
 * and whether the live screen is in the foreground (isActive). Cleared on logout.
 */
public final class LiveStateManager {
    private static final LiveStateManager INSTANCE = new LiveStateManager();

    /** The live screen is in the foreground. */
    public volatile boolean isActive;
    private volatile boolean running;
    private volatile boolean enabled;

    private LiveStateManager() {
    }

    public static LiveStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void clear() {
        isActive = false;
        running = false;
        enabled = false;
    }
}
