/*
 * Stand-in for ZEGO Express SDK's ZegoPlayerConfig: how a stream is played.
 */
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoStreamResourceMode;

public class ZegoPlayerConfig {
    public ZegoStreamResourceMode resourceMode = ZegoStreamResourceMode.DEFAULT;
    public ZegoCDNConfig cdnConfig;
}
