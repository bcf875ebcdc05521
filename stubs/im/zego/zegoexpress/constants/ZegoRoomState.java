/*
 * Stand-in for ZEGO Express SDK's ZegoRoomState (state of the room connection).
 */
package im.zego.zegoexpress.constants;

public enum ZegoRoomState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
