/*
 * Stand-in for NetEase NERtc (com.netease.lava.nertc.sdk) NERtcVideoStreamType: main or sub (screen-share) video stream.
 */
package com.netease.lava.nertc.sdk.video;

public enum NERtcVideoStreamType {
    kNERtcVideoStreamTypeMain,
    kNERtcVideoStreamTypeSub
}
