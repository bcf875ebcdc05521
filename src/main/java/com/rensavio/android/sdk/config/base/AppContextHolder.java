package com.rensavio.android.sdk.config.base;

import android.content.Context;

/** The application context, for code that has no context of its own. */
public class AppContextHolder {
    public static Context context = SdkConfig.getApplication();
}
