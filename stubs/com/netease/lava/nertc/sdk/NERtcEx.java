/*
 * Stand-in for NetEase NERtc (com.netease.lava.nertc.sdk) NERtcEx, the real-time audio/video engine.
 * No RTC server or camera pipeline runs here: settings are kept, the speakerphone goes through
 * AudioManager, and joining a channel or pushing to a CDN fails with ERR_NOT_AVAILABLE (joinChannel
 * also reports it through onJoinChannel, as the engine reports a join result).
 */
package com.netease.lava.nertc.sdk;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.netease.lava.nertc.sdk.cdn.NERtcPushStreamingConfig;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcTextureView;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;

/**
 * Keeps one shared engine whose setters store their values and return OK. init must come first,
 * because joinChannel, leaveChannel, startVideoPreview and the speakerphone calls check the
 * callback or context it sets, and release clears them again. Unlike the real engine, which
 * connects to its servers, no media is sent or received here.
 */
public class NERtcEx {
    public static final int OK = 0;
    /** The engine has no server to reach here. */
    public static final int ERR_NOT_AVAILABLE = -1;
    /** A call made before init. */
    public static final int ERR_UNINITIALIZED = -2;

    private static final NERtcEx INSTANCE = new NERtcEx();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private NERtcCallbackEx callback;
    private NERtcOption option;
    private String appKey;
    private NERtcVideoConfig localVideoConfig;
    private NERtcCameraCaptureConfig cameraCaptureConfig;
    private NERtcVideoCallback videoCallback;
    private NERtcTextureView localCanvas;
    private int channelProfile;
    private int clientRole;
    private int audioProfile;
    private int audioScenario;
    private boolean localVideoEnabled;
    private boolean localAudioEnabled = true;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean dualStream = true;
    private boolean previewing;
    private boolean frontCamera = true;

    public static NERtcEx getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appKey, NERtcCallbackEx callback, NERtcOption option) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appKey = appKey;
        this.callback = callback;
        this.option = option;
    }

    public synchronized void release() {
        context = null;
        callback = null;
        option = null;
        videoCallback = null;
        localCanvas = null;
        previewing = false;
        localVideoEnabled = false;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return OK;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return OK;
    }

    public int setAudioProfile(int profile, int scenario) {
        audioProfile = profile;
        audioScenario = scenario;
        return OK;
    }

    public int enableDualStreamMode(boolean enable) {
        dualStream = enable;
        return OK;
    }

    public int setLocalVideoConfig(NERtcVideoConfig config) {
        localVideoConfig = config;
        return OK;
    }

    public int setCameraCaptureConfig(NERtcCameraCaptureConfig config) {
        cameraCaptureConfig = config;
        return OK;
    }

    public int enableLocalVideo(boolean enable) {
        localVideoEnabled = enable;
        return OK;
    }

    public int enableLocalAudio(boolean enable) {
        localAudioEnabled = enable;
        return OK;
    }

    public int muteLocalAudioStream(boolean mute) {
        localAudioMuted = mute;
        return OK;
    }

    public int muteLocalVideoStream(boolean mute) {
        localVideoMuted = mute;
        return OK;
    }

    public int setupLocalVideoCanvas(NERtcTextureView view) {
        localCanvas = view;
        return OK;
    }

    /** Remote video needs a joined channel, which can't be had here. */
    public int setupRemoteVideoCanvas(NERtcTextureView view, long uid) {
        return ERR_NOT_AVAILABLE;
    }

    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType type, boolean subscribe) {
        return ERR_NOT_AVAILABLE;
    }

    public int startVideoPreview() {
        if (context == null) {
            return ERR_UNINITIALIZED;
        }
        previewing = true;
        return OK;
    }

    /** Switches between front and back camera; answers OK while the camera is previewing. */
    public int switchCamera() {
        if (!previewing) {
            return ERR_NOT_AVAILABLE;
        }
        frontCamera = !frontCamera;
        return OK;
    }

    /** @param textureOnly whether frames come as textures (the only kind the stand-in would give) */
    public void setVideoCallback(NERtcVideoCallback callback, boolean textureOnly) {
        videoCallback = callback;
    }

    public int joinChannel(String token, String channelName, long uid) {
        final NERtcCallbackEx cb = callback;
        if (cb == null) {
            return ERR_UNINITIALIZED;
        }
        // Every join fails. The result is posted to the main thread, so onJoinChannel arrives only
        // after this method has returned ERR_NOT_AVAILABLE, with channel id 0 and the caller's
        // uid. The real engine would connect and report the channel it joined.
        mainHandler.post(() -> cb.onJoinChannel(ERR_NOT_AVAILABLE, 0L, uid, 0L));
        return ERR_NOT_AVAILABLE;
    }

    public int leaveChannel() {
        final NERtcCallbackEx cb = callback;
        if (cb == null) {
            return ERR_UNINITIALIZED;
        }
        mainHandler.post(() -> cb.onLeaveChannel(OK));
        return OK;
    }

    /**
     * Always refuses, where the engine would start pushing the channel's stream to the configured
     * CDN address.
     */
    public int startPushStreaming(NERtcPushStreamingConfig config) {
        return ERR_NOT_AVAILABLE;
    }

    public int stopPushStreaming() {
        return OK;
    }

    public boolean isSpeakerphoneOn() {
        AudioManager am = audioManager();
        return am != null && am.isSpeakerphoneOn();
    }

    public int setSpeakerphoneOn(boolean on) {
        AudioManager am = audioManager();
        if (am == null) {
            return ERR_UNINITIALIZED;
        }
        am.setSpeakerphoneOn(on);
        return OK;
    }

    private AudioManager audioManager() {
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
