/*
 * Stand-in for ZEGO Express SDK's ZegoPublisherState (state of publishing a stream).
 */
package im.zego.zegoexpress.constants;

public enum ZegoPublisherState {
    NO_PUBLISH,
    PUBLISH_REQUESTING,
    PUBLISHING
}
