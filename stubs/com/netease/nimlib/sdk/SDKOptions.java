/*
 * Stand-in for NetEase IM's SDKOptions: settings given to NIMClient.config.
 */
package com.netease.nimlib.sdk;

public class SDKOptions {
    /** The IM app key. */
    public String appKey;
}
