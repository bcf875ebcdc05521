/*
 * Stand-in for ZEGO Express SDK's ZegoStream: a stream in a room.
 */
package im.zego.zegoexpress.entity;

public class ZegoStream {
    public String streamID;
}
