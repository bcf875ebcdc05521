package com.obdario.core.call;

/** Talk time of the ongoing voice call, in seconds (0 when no call is on), read by the chat screen's timer ticks. */
public final class CallTimer {
    public static volatile long callSeconds;

    private CallTimer() {
    }
}
