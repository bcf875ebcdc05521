/*
 * Stand-in for NetEase IM's HonorPushMessageService: the service the Honor push service calls with new
 * tokens. No Honor push service runs here, so it is never called; it binds to nothing.
 */
package com.netease.nimlib.sdk.mixpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorPushMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }
}
