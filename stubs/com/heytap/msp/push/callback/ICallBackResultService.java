/*
 * Stand-in for the Oppo (HeyTap) push SDK's result callback (code 0 = success).
 */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String registerID);

    void onUnRegister(int code);

    void onSetPushTime(int code, String time);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onError(int errorCode, String message);
}
