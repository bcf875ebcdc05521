/*
 * Stand-in for ZEGO Express SDK's ZegoStreamResourceMode (where a played stream comes from).
 */
package im.zego.zegoexpress.constants;

public enum ZegoStreamResourceMode {
    DEFAULT,
    ONLY_CDN,
    ONLY_L3,
    ONLY_RTC
}
