package com.rensavio.android.sdk.core.build;

import com.rensavio.android.sdk.config.base.SdkConfig;

/** Whether this is a debug run, as the application set it in SdkConfig. */
public class DebugConfig {
    public static boolean isDebug = SdkConfig.debug;
}
