/*
 * Stand-in for ZEGO Express SDK's ZegoVideoBufferType (buffer type of custom video frames).
 */
package im.zego.zegoexpress.constants;

public enum ZegoVideoBufferType {
    UNKNOWN,
    RAW_DATA,
    ENCODED_DATA,
    GL_TEXTURE_2D,
    SURFACE_TEXTURE,
    GL_TEXTURE_EXTERNAL_OES
}
