/*
 * Receives token refreshes from the HMS message service and, after the base class handles them,
 * copies non-empty tokens into the shared PushRegister.pushToken and logs them.
 */
package com.obdario.pushlib.hw;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.obdario.pushlib.PushRegister;

/**
 * 描述：华为Push监听
 */

public class HWPushMsgReceiver extends HmsMessageService {
    private static final String TAG = "HWPushMsgReceiver";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        if (!TextUtils.isEmpty(token)) {
            PushRegister.pushToken = token;
            Log.i(TAG, "token==" + PushRegister.pushToken);
        }
    }
}
