/*
 * Stand-in for ZEGO Express SDK's ZegoVideoConfig: capture and encode size, bitrate (kbps), fps.
 */
package im.zego.zegoexpress.entity;

public class ZegoVideoConfig {
    public int captureWidth = 360;
    public int captureHeight = 640;
    public int encodeWidth = 360;
    public int encodeHeight = 640;
    public int bitrate = 600;
    public int fps = 15;
}
