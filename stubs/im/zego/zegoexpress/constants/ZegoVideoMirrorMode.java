/*
 * Stand-in for ZEGO Express SDK's ZegoVideoMirrorMode (mirroring of preview and published video).
 */
package im.zego.zegoexpress.constants;

public enum ZegoVideoMirrorMode {
    ONLY_PREVIEW_MIRROR,
    BOTH_MIRROR,
    NO_MIRROR,
    ONLY_PUBLISH_MIRROR
}
