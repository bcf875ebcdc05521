/*
 * Stand-in for ZEGO Express SDK's ZegoPublishChannel (publish channel).
 */
package im.zego.zegoexpress.constants;

public enum ZegoPublishChannel {
    MAIN,
    AUX
}
