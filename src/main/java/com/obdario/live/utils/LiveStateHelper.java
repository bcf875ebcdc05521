package com.obdario.live.utils;

/** Whether a live room, chat room or video call is open right now (the screens set it). */
public class LiveStateHelper {
    private static final LiveStateHelper INSTANCE = new LiveStateHelper();
    private volatile boolean active;

    public static LiveStateHelper getInstance() {
        return INSTANCE;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
