/*
 * Stand-in for the Meizu push SDK's SubAliasStatus: a status report handed to MzPushMessageReceiver.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
    private String code = "";
    private String message = "";

    @Override
    public String toString() {
        return "SubAliasStatus{code=" + code + ", message=" + message + "}";
    }
}
