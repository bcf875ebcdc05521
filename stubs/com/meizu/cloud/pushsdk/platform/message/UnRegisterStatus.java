/*
 * Stand-in for the Meizu push SDK's UnRegisterStatus: a status report handed to MzPushMessageReceiver.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
    private String code = "";
    private String message = "";

    @Override
    public String toString() {
        return "UnRegisterStatus{code=" + code + ", message=" + message + "}";
    }
}
