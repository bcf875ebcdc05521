/*
 * Stand-in for the Oppo (HeyTap) push SDK's HeytapPushManager. There is no HeyTap push service on this
 * device: isSupportPush answers false and register reports an error through the callback.
 */
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    /** Error code reported when the push service is missing. */
    public static final int ERROR_NOT_SUPPORTED = -2;

    private static boolean debug;

    public static void init(Context context, boolean debugMode) {
        debug = debugMode;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onError(ERROR_NOT_SUPPORTED, "HeyTap push service is not available on this device");
        }
    }
}
