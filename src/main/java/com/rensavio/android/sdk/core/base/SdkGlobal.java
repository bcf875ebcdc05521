package com.rensavio.android.sdk.core.base;

import android.content.Context;

import com.rensavio.android.sdk.config.base.SdkConfig;

/** The application context, for code that has no context of its own. */
public class SdkGlobal {
    public static Context appContext = SdkConfig.getApplication();
}
