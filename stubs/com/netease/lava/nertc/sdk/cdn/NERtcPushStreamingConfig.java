/*
 * Stand-in for NetEase NERtc (com.netease.lava.nertc.sdk) NERtcPushStreamingConfig: settings of a CDN push.
 */
package com.netease.lava.nertc.sdk.cdn;

public class NERtcPushStreamingConfig {
    public String streamingUrl;
    public NERtcStreamingRoomInfo streamingRoomInfo;
}
