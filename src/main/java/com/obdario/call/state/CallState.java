package com.obdario.call.state;

/** State of the ongoing voice / video call shared across screens: seconds talked so far. */
public final class CallState {
    /** Seconds the current call has lasted; 0 when no call is on. */
    public static volatile long callSeconds;

    private CallState() {
    }

    public static void reset() {
        callSeconds = 0;
    }
}
