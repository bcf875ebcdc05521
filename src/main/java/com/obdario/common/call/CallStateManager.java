package com.obdario.common.call;

/**
 * Rules about the voice call screen's state. A call can be minimised to the floating window once it is
 * connected, or while the user's own outgoing call rings; calls made by matching stay on their screen, since
 * the match ends with them.
 */
public final class CallStateManager {

    private static final CallStateManager INSTANCE = new CallStateManager();

    private CallStateManager() {
    }

    public static CallStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param calling the call is connected
     * @param fromMatch the call comes from matching
     * @param callOut the user made the call
     */
    public boolean canMinimize(boolean calling, boolean fromMatch, boolean callOut) {
        if (fromMatch) {
            return false;
        }
        return calling || callOut;
    }
}
