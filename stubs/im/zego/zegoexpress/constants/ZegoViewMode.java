/*
 * Stand-in for ZEGO Express SDK's ZegoViewMode (how video fills its view).
 */
package im.zego.zegoexpress.constants;

public enum ZegoViewMode {
    ASPECT_FIT,
    ASPECT_FILL,
    SCALE_TO_FILL
}
