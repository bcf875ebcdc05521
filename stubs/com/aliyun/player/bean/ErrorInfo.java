/*
 * Stand-in for Aliyun Player's ErrorInfo: why playback failed.
 */
package com.aliyun.player.bean;

public class ErrorInfo {
    private final int code;
    private final String msg;

    public ErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
