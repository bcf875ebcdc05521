/*
 * Stand-in for ZEGO Express SDK's ZegoUpdateType (kind of a room stream list change).
 */
package im.zego.zegoexpress.constants;

public enum ZegoUpdateType {
    ADD,
    DELETE
}
