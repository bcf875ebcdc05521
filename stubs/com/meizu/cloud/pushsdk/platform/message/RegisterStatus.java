/*
 * Stand-in for the Meizu push SDK's RegisterStatus: a status report handed to MzPushMessageReceiver.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    private String code = "";
    private String message = "";

    private String pushId = "";

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    @Override
    public String toString() {
        return "RegisterStatus{code=" + code + ", message=" + message + "}";
    }
}
