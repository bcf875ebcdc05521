package com.obdario.live.sdk.entity;

/** Told when a published or played stream changes state; code and message come from the streaming SDK. */
public interface StreamStateListener {
    void onStateChanged(StreamInfo streamInfo, StreamState state, int code, String message);

    /** The name the streaming implementations call; same as onStateChanged. */
    default void onStreamStateChanged(StreamInfo streamInfo, StreamState state, int code, String message) {
        onStateChanged(streamInfo, state, code, message);
    }
}
