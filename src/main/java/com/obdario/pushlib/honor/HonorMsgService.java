/*
 * Stores each non-empty token the Honor push service delivers into the shared
 * PushRegister.pushToken; empty tokens are ignored.
 */
package com.obdario.pushlib.honor;

import android.text.TextUtils;

import com.obdario.pushlib.PushRegister;
import com.netease.nimlib.sdk.mixpush.HonorPushMessageService;

public class HonorMsgService extends HonorPushMessageService {
    @Override
    public void onNewToken(String token) {

        if (!TextUtils.isEmpty(token)) {
            PushRegister.pushToken = token;
        }
    }
}
