/*
 * Stand-in for ZEGO Express SDK's ZegoPublishStreamQuality: a publish quality report (never delivered
 * here).
 */
package im.zego.zegoexpress.entity;

public class ZegoPublishStreamQuality {
}
