package com.rensavio.android.sdk.core.context;

import android.content.Context;

import com.rensavio.android.sdk.config.base.SdkConfig;

/** The application context under the two names the code reads. */
public class SdkContext {
    public static Context context = SdkConfig.getApplication();
    public static Context appContext = context;
}
