/*
 * Stand-in for NetEase NERtc (com.netease.lava.nertc.sdk) NERtcVideoFrame: one captured frame handed to the video callback.
 */
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoFrame {
    public enum Format {
        I420,
        NV21,
        TEXTURE_OES,
        TEXTURE_RGB
    }

    public int textureId;
    public int width;
    public int height;
    public Format format = Format.TEXTURE_OES;
}
