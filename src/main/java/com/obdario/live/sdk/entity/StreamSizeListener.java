package com.obdario.live.sdk.entity;

/** Told when the video size of the played or the published stream changes. */
public interface StreamSizeListener {
    void onPlayVideoSizeChanged(int width, int height);

    void onPublishVideoSizeChanged(int width, int height);
}
