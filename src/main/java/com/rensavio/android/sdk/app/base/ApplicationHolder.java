package com.rensavio.android.sdk.app.base;

import android.content.Context;

import com.rensavio.android.sdk.config.base.SdkConfig;

/** The application context, for code that has no context of its own. */
public class ApplicationHolder {
    public static Context context = SdkConfig.getApplication();
}
