/*
 * Stand-in for Umeng's UMConfigure (common SDK setup). Analytics are not sent anywhere here: the settings
 * are kept and MobclickAgent records events locally.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static String appKey;
    private static String channel;
    private static int deviceType;
    private static boolean initialized;

    /** Pre-initialisation before the user has agreed to the privacy terms (collects nothing). */
    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, String key, String channelName, int type, String pushSecret) {
        appKey = key;
        channel = channelName;
        deviceType = type;
        initialized = true;
    }

    /** Whether init has been called (analytics may be recorded). */
    public static boolean isInit() {
        return initialized;
    }
}
