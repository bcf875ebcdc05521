/*
 * Gives every streaming implementation one shared home for the state that StreamingApi's setters
 * hand over: a Context fixed at construction, a beauty processor and five listeners. Each setter
 * replaces the previous value, so there is at most one listener of each kind. A subclass reads
 * these through the public getters when its SDK reports an event, and must allow for null, since
 * nothing here sets a default.
 */
package com.obdario.live.sdk.streaming;

import android.content.Context;

import com.obdario.live.sdk.entity.RoomStreamUpdateListener;
import com.obdario.live.sdk.entity.SeiDataChangeListener;
import com.obdario.live.sdk.entity.StreamStateListener;
import com.obdario.live.sdk.entity.VideoSizeChangeListener;
import com.obdario.live.stream.beauty.BeautyProcessor;

/** Holds the context, the beauty processor and the listeners that every streaming implementation reports to. */
public abstract class AbstractStreaming implements StreamingApi {
    /**
     * Final and set only by the constructor, so it cannot change for the life of the object.
     */
    private final Context context;
    private BeautyProcessor beautyProcessor;
    /**
     * Publish and play state get separate slots, so one StreamStateListener type can report both
     * directions without the receiver having to tell them apart.
     */
    private StreamStateListener publishStreamStateListener;
    private StreamStateListener playStreamStateListener;
    private RoomStreamUpdateListener roomStreamUpdateListener;
    private VideoSizeChangeListener videoSizeChangeListener;
    private SeiDataChangeListener seiDataChangeListener;

    /**
     * Protected, so only a subclass can supply the context.
     */
    protected AbstractStreaming(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public BeautyProcessor getBeautyProcessor() {
        return beautyProcessor;
    }

    @Override
    public void setBeautyProcessor(BeautyProcessor beautyProcessor) {
        // Null is stored as given, which clears any previous processor.
        this.beautyProcessor = beautyProcessor;
    }

    public StreamStateListener getPublishStreamStateListener() {
        return publishStreamStateListener;
    }

    @Override
    public void setPublishStreamStateListener(StreamStateListener listener) {
        this.publishStreamStateListener = listener;
    }

    public StreamStateListener getPlayStreamStateListener() {
        return playStreamStateListener;
    }

    @Override
    public void setPlayStreamStateListener(StreamStateListener listener) {
        this.playStreamStateListener = listener;
    }

    public RoomStreamUpdateListener getRoomStreamUpdateListener() {
        return roomStreamUpdateListener;
    }

    @Override
    public void setRoomStreamUpdateListener(RoomStreamUpdateListener listener) {
        this.roomStreamUpdateListener = listener;
    }

    public VideoSizeChangeListener getVideoSizeChangeListener() {
        return videoSizeChangeListener;
    }

    @Override
    public void setVideoSizeChangeListener(VideoSizeChangeListener listener) {
        this.videoSizeChangeListener = listener;
    }

    public SeiDataChangeListener getSeiDataChangeListener() {
        return seiDataChangeListener;
    }

    @Override
    public void setSeiDataChangeListener(SeiDataChangeListener listener) {
        this.seiDataChangeListener = listener;
    }
}
