/*
 * Stand-in for the Meizu push SDK's PushSwitchStatus: a status report handed to MzPushMessageReceiver.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
    private String code = "";
    private String message = "";

    @Override
    public String toString() {
        return "PushSwitchStatus{code=" + code + ", message=" + message + "}";
    }
}
