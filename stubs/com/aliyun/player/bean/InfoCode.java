/*
 * Stand-in for Aliyun Player's InfoCode: kinds of player info events.
 */
package com.aliyun.player.bean;

public enum InfoCode {
    Unknown,
    LoopingStart,
    BufferedPosition,
    CurrentPosition,
    AutoPlayStart,
    CacheSuccess,
    CacheError
}
