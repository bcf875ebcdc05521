/*
 * Stand-in for NetEase NERtc (com.netease.lava.nertc.sdk) NERtcStreamingRoomInfo: the RTC room a CDN push takes its streams from.
 */
package com.netease.lava.nertc.sdk.cdn;

public class NERtcStreamingRoomInfo {
    public long uid;
    public String channelName;
    public String token;

    public NERtcStreamingRoomInfo(long uid, String channelName, String token) {
        this.uid = uid;
        this.channelName = channelName;
        this.token = token;
    }
}
