package com.obdario.live.sdk.entity;

/** State of a published or played stream as reported to a StreamStateListener. */
public enum StreamState {
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    RECONNECTED,
    DISCONNECT,
    FIRSTFRAME,
    ERROR
}
