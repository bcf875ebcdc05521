package com.obdario.live.sdk.entity;

/** Told when the video size of the played or the published stream changes. */
public interface VideoSizeChangeListener {
    void onPlayerVideoSizeChanged(int width, int height);

    void onPublisherVideoSizeChanged(int width, int height);
}
