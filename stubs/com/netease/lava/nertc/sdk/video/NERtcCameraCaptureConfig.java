/*
 * Stand-in for NetEase NERtc (com.netease.lava.nertc.sdk) NERtcCameraCaptureConfig: camera capture size.
 */
package com.netease.lava.nertc.sdk.video;

public class NERtcCameraCaptureConfig {
    public int captureWidth;
    public int captureHeight;
}
