/*
 * Stand-in for ZEGO Express SDK's ZegoPlayerState (state of playing a stream).
 */
package im.zego.zegoexpress.constants;

public enum ZegoPlayerState {
    NO_PLAY,
    PLAY_REQUESTING,
    PLAYING
}
