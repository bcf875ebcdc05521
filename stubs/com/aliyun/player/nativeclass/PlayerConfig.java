/*
 * Stand-in for Aliyun Player's PlayerConfig.
 */
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    /** Clear the last frame from the surface when playback stops. */
    public boolean mClearFrameWhenStop;
}
