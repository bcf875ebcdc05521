/*
 * Declares everything one streaming implementation must provide: room login and logout, stream and
 * beauty setup, camera preview, publishing and playing, camera and media switches, SEI data,
 * listener registration and teardown. Callers work only through this interface, so swapping
 * implementations needs no caller changes.
 */
package com.obdario.live.sdk.streaming;

import com.obdario.live.sdk.entity.RoomLoginInfo;
import com.obdario.live.sdk.entity.RoomStreamUpdateListener;
import com.obdario.live.sdk.entity.SeiDataChangeListener;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamStateListener;
import com.obdario.live.sdk.entity.VideoSizeChangeListener;
import com.obdario.live.stream.beauty.BeautyProcessor;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;

/** What a live streaming implementation (one per streaming SDK) offers LiveStreamManager. */
public interface StreamingApi {
    void loginRoom(RoomLoginInfo roomLoginInfo);

    void logoutRoom();

    void configStream(LiveConfig config, boolean flag);

    void configBeauty(BeautyConfig beautyConfig);

    void setBeautyProcessor(BeautyProcessor processor);

    /**
     * The render target is typed as Object, so each implementation decides which view types it
     * accepts.
     */
    void startPreview(Object view);

    void stopPreview();

    void startPublishingStream(StreamInfo streamInfo);

    void stopPublishingStream();

    void startPlayingStream(StreamInfo streamInfo, Object view);

    /**
     * Takes the StreamInfo, so each played stream can be stopped on its own while others keep
     * playing.
     */
    void stopPlayingStream(StreamInfo streamInfo);

    void switchCamera();

    boolean isFrontCamera();

    void setVideoMirror(boolean mirror);

    void setLiveAudio(boolean enable);

    void setLiveVideo(boolean enable);

    void setStreamingAudio(String url, boolean loop);

    void setSei(String sei);

    void setPublishStreamStateListener(StreamStateListener listener);

    void setPlayStreamStateListener(StreamStateListener listener);

    void setRoomStreamUpdateListener(RoomStreamUpdateListener listener);

    void setVideoSizeChangeListener(VideoSizeChangeListener listener);

    void setSeiDataChangeListener(SeiDataChangeListener listener);

    /**
     * Ends the implementation's work; call it last, after the streams are stopped.
     */
    void destroy();
}
