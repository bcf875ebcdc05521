/*
 * Stand-in for NetEase NERtc (com.netease.lava.nertc.sdk) NERtcAudioStreamType: main or sub audio stream.
 */
package com.netease.lava.nertc.sdk.audio;

public enum NERtcAudioStreamType {
    kNERtcAudioStreamTypeMain,
    kNERtcAudioStreamTypeSub
}
