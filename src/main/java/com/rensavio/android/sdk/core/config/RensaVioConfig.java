package com.rensavio.android.sdk.core.config;

import android.content.Context;

import com.rensavio.android.sdk.config.base.SdkConfig;

/** The application context, read by views that need resources. */
public class RensaVioConfig {
    public static Context mContext = SdkConfig.getApplication();
}
