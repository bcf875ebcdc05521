/*
 * Stand-in for NetEase NERtc (com.netease.lava.nertc.sdk) NERtcAudioVolumeInfo: a callback payload (never delivered here).
 */
package com.netease.lava.nertc.sdk.stats;

public class NERtcAudioVolumeInfo {
}
