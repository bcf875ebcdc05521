/*
 * Stand-in for Huawei HMS push's HmsMessageService: the service HMS Core calls with new tokens and
 * messages. HMS Core is not on this device, so it is never called; it binds to nothing.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }
}
