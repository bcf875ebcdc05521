/*
 * Stand-in for Aliyun Player's CacheConfig: whether and where played videos are cached.
 */
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public long mMaxDurationS;
    public String mDir;
    public int mMaxSizeMB;
}
