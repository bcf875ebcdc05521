/*
 * Stand-in for ZEGO Express SDK's ZegoAudioConfig.
 */
package im.zego.zegoexpress.entity;

public class ZegoAudioConfig {
    /** kbps */
    public int bitrate = 48;
}
