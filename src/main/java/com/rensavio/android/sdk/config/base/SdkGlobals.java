package com.rensavio.android.sdk.config.base;

import android.app.Application;

/** The application object, for code that needs an Application rather than a context. */
public class SdkGlobals {
    public static Application application = SdkConfig.getApplication();
}
