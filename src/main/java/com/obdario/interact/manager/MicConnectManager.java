package com.obdario.interact.manager;

/** Whether the viewer's mic connection (going on the anchor's mic) is being set up. */
public final class MicConnectManager {
    private static final MicConnectManager INSTANCE = new MicConnectManager();
    private volatile boolean connecting;

    private MicConnectManager() {
    }

    public static MicConnectManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }
}
