/*
 * Stand-in for NetEase NERtc (com.netease.lava.nertc.sdk) NERtcCallbackEx: the engine's event callbacks.
 * All have empty defaults; no real-time engine runs here, so only the stand-in NERtcEx reports
 * (onJoinChannel with an error code, onLeaveChannel).
 */
package com.netease.lava.nertc.sdk;

import android.graphics.Rect;

import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import java.nio.ByteBuffer;

/**
 * Engine event callbacks, each with an empty default body, so an implementer overrides only the
 * events it needs. In this stub only NERtcEx calls it: joinChannel posts onJoinChannel and
 * leaveChannel posts onLeaveChannel to the main thread.
 */
public interface NERtcCallbackEx {
    default void onApiCallExecuted(String method, int errorCode, String message) {
    }

    default void onError(int event) {
    }

    default void onAsrCaptionStateChanged(int state, int statusCode, String message) {
    }

    default void onAsrCaptionResult(NERtcAsrCaptionResult[] results, int code) {
    }

    default void onLocalAudioFirstPacketSent(NERtcAudioStreamType type) {
    }

    default void onLocalVideoRenderSizeChanged(NERtcVideoStreamType type, int width, int height) {
    }

    default void onAudioEffectFinished(int filePath) {
    }

    default void onAudioEffectTimestampUpdate(long time, long segment) {
    }

    default void onAudioMixingStateChanged(int reason) {
    }

    default void onAudioMixingTimestampUpdate(long timestamp) {
    }

    default void onAudioRecording(int code, String path) {
    }

    default void onCameraExposureChanged(Rect rect) {
    }

    default void onCameraFocusChanged(Rect rect) {
    }

    default void onClientRoleChange(int oldRole, int newRole) {
    }

    default void onConnectionStateChanged(int disconnectReason, int timeSeconds) {
    }

    default void onConnectionTypeChanged(int movable) {
    }

    default void onDisconnect(int code) {
    }

    default void onJoinChannel(int code, long channelId, long useId, long elapsed) {
    }

    default void onLabFeatureCallback(String eventName, Object param) {
    }

    default void onLastmileProbeResult(LastmileProbeResult lastmileProbeResult) {
    }

    default void onLastmileQuality(int quality) {
    }

    default void onLeaveChannel(int stateCode) {
    }

    default void onLiveStreamState(String url, String cdn, int isStart) {
    }

    default void onLocalPublishFallbackToAudioOnly(boolean fallback, NERtcVideoStreamType type) {
    }

    default void onLocalVideoWatermarkState(NERtcVideoStreamType type, int state) {
    }

    default void onMediaRelayReceiveEvent(int eventCode, int channelId, String reason) {
    }

    default void onMediaRelayStatesChange(int eventCode, String channelId) {
    }

    default void onMediaRightChange(boolean audio, boolean video) {
    }

    default void onPermissionKeyWillExpire() {
    }

    default void onReJoinChannel(int res, long id) {
    }

    default void onReconnectingStart() {
    }

    default void onRecvSEIMsg(long uid, String sei) {
    }

    default void onRemoteSubscribeFallbackToAudioOnly(long id, boolean state, NERtcVideoStreamType type) {
    }

    default void onRemoteVideoSizeChanged(long remoteId, NERtcVideoStreamType videoType, int videoWidth, int videoHeight) {
    }

    default void onUpdatePermissionKey(String key, int error, int timeout) {
    }

    default void onUserAudioStart(long uid) {
    }

    default void onUserAudioMute(long uid, boolean state) {
    }

    default void onUserAudioStop(long uid) {
    }

    default void onUserDataBufferedAmountChanged(long id, long size) {
    }

    default void onUserDataReceiveMessage(long uid, ByteBuffer data, long dataSize) {
    }

    default void onUserDataStart(long uid) {
    }

    default void onUserDataStateChanged(long uid) {
    }

    default void onUserDataStop(long uid) {
    }

    default void onUserJoined(long uid) {
    }

    default void onUserLeave(long uid, int reasonCode) {
    }

    default void onUserSubStreamAudioMute(long uid, boolean audioMute) {
    }

    default void onUserSubStreamAudioStart(long uid) {
    }

    default void onUserSubStreamAudioStop(long uid) {
    }

    default void onUserSubStreamVideoStart(long uid, int profile) {
    }

    default void onUserSubStreamVideoStop(long uid) {
    }

    default void onUserVideoMute(long uid, boolean mute) {
    }

    default void onUserVideoProfileUpdate(long uid, int maxProfile) {
    }

    default void onUserVideoStart(long uid, NERtcVideoStreamType type, int maxProfile) {
    }

    default void onUserVideoStop(long uid, NERtcVideoStreamType videoType) {
    }

    default void onAudioDeviceChanged(int device) {
    }

    default void onAudioDeviceStateChange(int deviceType, int deviceState) {
    }

    default void onVideoDeviceStageChange(int state) {
    }

    default void onUserVideoStart(long uid, int maxProfile) {
    }

    default void onUserVideoStop(long uid) {
    }

    default void onFirstAudioDataReceived(long uid) {
    }

    default void onFirstAudioFrameDecoded(long uid) {
    }

    default void onFirstVideoDataReceived(long uid) {
    }

    default void onFirstVideoDataReceived(NERtcVideoStreamType type, long uid) {
    }

    default void onFirstVideoFrameDecoded(NERtcVideoStreamType type, long uid, int width, int height) {
    }

    default void onFirstVideoFrameDecoded(long uid, int width, int height) {
    }

    default void onFirstVideoFrameRender(long uid, NERtcVideoStreamType streamType, int width, int height, long elapsed) {
    }

    default void onVirtualBackgroundSourceEnabled(boolean enabled, int reason) {
    }

    default void onWarning(int code) {
    }

    default void onUserJoined(long uid, NERtcUserJoinExtraInfo info) {
    }

    default void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo info) {
    }

    default void onUserVideoMute(NERtcVideoStreamType type, long uid, boolean mute) {
    }

    default void onLocalAudioVolumeIndication(int volume) {
    }

    default void onLocalAudioVolumeIndication(int volume, boolean isVadDetected) {
    }

    default void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] speakers, int totalVolume) {
    }

}
