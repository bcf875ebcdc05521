/*
 * Stand-in for the Xiaomi push SDK's MiPushClient. There is no Xiaomi push service on this device, so
 * registering sends nothing and no regId follows.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
