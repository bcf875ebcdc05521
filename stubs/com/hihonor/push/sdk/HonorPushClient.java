/*
 * Stand-in for the Honor push SDK's HonorPushClient. There is no Honor push service on this device:
 * checkSupportHonorPush answers false.
 */
package com.hihonor.push.sdk;

import android.content.Context;

public class HonorPushClient {
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    private boolean autoInitEnabled;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        return false;
    }

    public void init(Context context, boolean autoInit) {
        autoInitEnabled = autoInit;
    }
}
