/*
 * Handles Heytap push results passed in by PushRegister. Only a successful registration (code 0)
 * writes the registration ID into the shared PushRegister.pushToken, and every other callback is
 * ignored.
 */
package com.obdario.pushlib.oppo;

import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.obdario.pushlib.PushRegister;

public class OppoPushCallback implements ICallBackResultService {
    public static final String TAG = "OPPOPushAdapter";

    @Override
    public void onRegister(int code, String registerID) {
        // A non-zero code leaves pushToken as it was.
        if (code == 0) {
            PushRegister.pushToken = registerID;
            Log.i(TAG, "regId==" + registerID);
        }
    }

    @Override
    public void onUnRegister(int code) {

    }

    @Override
    public void onSetPushTime(int code, String time) {

    }

    @Override
    public void onGetPushStatus(int code, int status) {

    }

    @Override
    public void onGetNotificationStatus(int code, int status) {

    }

    @Override
    public void onError(int errorCode, String message) {

    }
}
