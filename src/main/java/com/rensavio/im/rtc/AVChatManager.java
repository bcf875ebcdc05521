package com.rensavio.im.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.weilingkeji.sip.SipManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the one-to-one call engine (two RTC SDKs behind one manager, which cannot run
 * here). It keeps the call's state the screens read and set (current call, talking, mute,
 * speaker, beauty mode and level, video parameters, the views to render into), but opens no
 * media channel: a started call is signalled to the callee through the call SDK's connection and stays
 * unconnected (no code 9) until the callee answers.
 */
public final class AVChatManager {

    /** Engine of a call: the first RTC engine or the second ("avc") one. */
    public static final int ENGINE_RTC = 1;
    public static final int ENGINE_AVC = 2;

    private static final AVChatManager INSTANCE = new AVChatManager();

    /** The first engine's remote-video side. */
    public static final class RtcEngine {
        private long remoteUid;

        public void setupRemoteVideo(long uid) {
            remoteUid = uid;
        }

        public void setRemoteUid(long uid) {
            remoteUid = uid;
        }

        public long getRemoteUid() {
            return remoteUid;
        }
    }

    /** The second engine's remote-video side. */
    public static final class AvcEngine {
        private long remoteUid;
        private boolean remoteBig;

        public void setupRemoteVideo(long uid, boolean big) {
            remoteUid = uid;
            remoteBig = big;
        }

        public void setRemoteUser(long uid, boolean big) {
            setupRemoteVideo(uid, big);
        }

        public long getRemoteUid() {
            return remoteUid;
        }

        public boolean isRemoteBig() {
            return remoteBig;
        }
    }

    /** The room a call runs in. */
    public static final class RoomData {
        private final String msgRoomId;

        RoomData(String msgRoomId) {
            this.msgRoomId = msgRoomId;
        }

        public String getMsgRoomId() {
            return msgRoomId;
        }
    }

    public boolean isRecording;
    public boolean isMuted;

    private final RtcEngine rtcEngine = new RtcEngine();
    private final AvcEngine avcEngine = new AvcEngine();
    private final List<ViewGroup> videoContainers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context appContext;
    private boolean initialized;
    private boolean rtcInitialized;
    private int engineType = ENGINE_RTC;
    private ObdarioAVCData callData;
    private RoomData roomData;
    private boolean talking;
    private boolean speakerphone;
    private boolean localVideoMuted;
    private boolean frontCamera = true;
    private boolean previewing;
    private int beautyLevel;
    private BeautyLevelData beautyData;
    private ViewGroup localVideoView;
    private ViewGroup remoteVideoView;
    private String videoDimensions;
    private String frameRate;
    private String cloudDimensions;
    private String cloudFrameRate;
    private String cloudBitRate;
    private long callTimeoutMs = 60_000L;
    private Runnable pendingCheck;

    private AVChatManager() {
    }

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    // ---- set-up ----

    public void initAvChat(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
        initialized = true;
    }

    public void init() {
        initialized = true;
        rtcInitialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void resetRtcInitialized() {
        rtcInitialized = false;
    }

    public void setVideoParams(String dimensions, String frameRate) {
        this.videoDimensions = dimensions;
        this.frameRate = frameRate;
    }

    public void setVideoCloudParams(String dimensions, String frameRate, String bitRate) {
        this.cloudDimensions = dimensions;
        this.cloudFrameRate = frameRate;
        this.cloudBitRate = bitRate;
    }

    public String getVideoDimensions() {
        return videoDimensions;
    }

    public String getFrameRate() {
        return frameRate;
    }

    public int getEngineType() {
        return engineType;
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }

    /** Whether the engine of this number (1 RTC, 2 avc) is the one in use. */
    public boolean isBound(int engine) {
        return engineType == engine;
    }

    public RtcEngine getFirstEngine() {
        return rtcEngine;
    }

    public AvcEngine getSecondEngine() {
        return avcEngine;
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public AvcEngine getAvcEngine() {
        return avcEngine;
    }

    // ---- the call ----

    /** Starts a call of this kind to the user; the call stays unconnected here. */
    public void startCall(CallTypeEnum type, long userId, String roomId, Object extra) {
        keepCall(type, userId, roomId);
        // the call goes to the callee as the call SDK signals it, with its type
        SipManager.getInstance().invite(String.valueOf(userId), type.getValue());
    }

    /** A call of this type from the user has come in: it is the call in progress. */
    public void receiveCall(CallTypeEnum type, long userId) {
        keepCall(type, userId, null);
    }

    private void keepCall(CallTypeEnum type, long userId, String roomId) {
        ObdarioAVCData data = new ObdarioAVCData();
        data.setCallType(type);
        data.setUid(userId);
        data.setRoomId(roomId);
        callData = data;
        roomData = roomId == null ? null : new RoomData(roomId);
        talking = false;
    }

    /** The call in progress, or null. */
    public ObdarioAVCData getCallData() {
        return callData;
    }

    public ObdarioAVCData getAvcData() {
        return callData;
    }

    public RoomData getRoomData() {
        return roomData;
    }

    public void joinChannel() {
        if (callData == null) {
            callData = new ObdarioAVCData();
        }
    }

    /** Ends the call and forgets it. */
    public void endCall() {
        cancelPendingCheck();
        callData = null;
        roomData = null;
        talking = false;
        previewing = false;
        isRecording = false;
        isMuted = false;
    }

    public void setTalking(boolean talking) {
        this.talking = talking;
    }

    /** The call is connected: its media room (the number of its call id) is the room both sides join. */
    public void joinCallRoom(String callId) {
        talking = true;
        if (roomData == null && callId != null) {
            roomData = new RoomData(callId.substring(callId.lastIndexOf('_') + 1));
        }
    }

    public boolean isTalking() {
        return talking;
    }

    /** Whether a call of this mode (1 audio, 2 video) may start: only when no call is connected (a ringing one doesn't count). */
    public boolean isCallModeAllowed(int mode) {
        return callData == null || !talking;
    }

    public void setCallTimeoutMs(long ms) {
        if (ms > 0) {
            callTimeoutMs = ms;
        }
    }

    /** After the call timeout, a call that never connected is dropped. */
    public void scheduleMissedCallCleanup() {
        cancelPendingCheck();
        pendingCheck = new Runnable() {
            @Override
            public void run() {
                pendingCheck = null;
                if (callData != null && !talking) {
                    endCall();
                }
            }
        };
        handler.postDelayed(pendingCheck, callTimeoutMs);
    }

    public void cancelPendingCheck() {
        if (pendingCheck != null) {
            handler.removeCallbacks(pendingCheck);
            pendingCheck = null;
        }
    }

    // ---- audio ----

    public void setSpeakerphone(boolean on) {
        speakerphone = on;
    }

    public boolean isSpeakerphone() {
        return speakerphone;
    }

    // ---- video ----

    public void addVideoContainer(ViewGroup container) {
        if (container != null && !videoContainers.contains(container)) {
            videoContainers.add(container);
        }
    }

    public void setLocalVideoView(ViewGroup container) {
        localVideoView = container;
    }

    public void setRemoteVideoView(ViewGroup container) {
        remoteVideoView = container;
    }

    public ViewGroup getLocalVideoView() {
        return localVideoView;
    }

    public ViewGroup getRemoteVideoView() {
        return remoteVideoView;
    }

    public void resetLocalVideo() {
        previewing = false;
        if (localVideoView != null) {
            localVideoView.removeAllViews();
        }
    }

    public void startLocalPreview(Context context, BeautyLevelData data) {
        beautyData = data;
        previewing = true;
    }

    public void startBeautyPreview(BeautyLevelData data, boolean mirror) {
        beautyData = data;
        previewing = true;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void muteLocalVideo() {
        localVideoMuted = true;
    }

    public void unmuteLocalVideo() {
        localVideoMuted = false;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    // ---- beauty ----

    /** The beauty render mode (3 = beauty on). */
    public int getBeautyLevel() {
        return beautyLevel;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void applyRtcBeauty(Context context, BeautyLevelData data) {
        beautyData = data;
    }

    public void applyAvcBeauty(BeautyLevelData data, boolean mirror) {
        beautyData = data;
    }

    public BeautyLevelData getBeautyData() {
        return beautyData;
    }
}
