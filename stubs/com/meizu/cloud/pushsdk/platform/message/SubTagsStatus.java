/*
 * Stand-in for the Meizu push SDK's SubTagsStatus: a status report handed to MzPushMessageReceiver.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
    private String code = "";
    private String message = "";

    @Override
    public String toString() {
        return "SubTagsStatus{code=" + code + ", message=" + message + "}";
    }
}
