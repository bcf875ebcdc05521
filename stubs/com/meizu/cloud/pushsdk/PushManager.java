/*
 * Stand-in for the Meizu (Flyme) push SDK's PushManager. There is no Flyme push service on this device,
 * so registering sends nothing and no register broadcast follows.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }
}
