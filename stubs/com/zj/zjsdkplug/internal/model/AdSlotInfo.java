/*
 * Stand-in for the ZJ ad plugin's AdSlotInfo: one ad slot of a network.
 */
package com.zj.zjsdkplug.internal.model;

public class AdSlotInfo {
    /** The network's id of the ad resource. */
    public String resourceId;
}
