package com.obdario.media.session;

/**
 * Settings of the live session a viewer is in: whether PK start / end is read from the stream's
 * SEI data, and whether the SEI marks are checked before acting on them.
 */
public final class LiveSession {
    private static final LiveSession INSTANCE = new LiveSession();
    private volatile boolean pkSeiEnabled;
    private volatile boolean pkSeiCheckEnabled;

    private LiveSession() {
    }

    public static LiveSession getInstance() {
        return INSTANCE;
    }

    public boolean isPkSeiEnabled() {
        return pkSeiEnabled;
    }

    public void setPkSeiEnabled(boolean pkSeiEnabled) {
        this.pkSeiEnabled = pkSeiEnabled;
    }

    public boolean isPkSeiCheckEnabled() {
        return pkSeiCheckEnabled;
    }

    public void setPkSeiCheckEnabled(boolean pkSeiCheckEnabled) {
        this.pkSeiCheckEnabled = pkSeiCheckEnabled;
    }

    public void reset() {
        pkSeiEnabled = false;
        pkSeiCheckEnabled = false;
    }
}
