/*
 * Stand-in for NetEase NERtc (com.netease.lava.nertc.sdk) NERtcRemoteVideoStreamType: which simulcast layer of a remote stream to subscribe.
 */
package com.netease.lava.nertc.sdk.video;

public enum NERtcRemoteVideoStreamType {
    kNERtcRemoteVideoStreamTypeHigh,
    kNERtcRemoteVideoStreamTypeLow
}
