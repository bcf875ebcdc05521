package com.obdario.control.util;

import android.app.Application;

import com.rensavio.android.sdk.config.base.SdkConfig;

/** The app's resources outside an activity. */
public final class ResUtils {

    private ResUtils() {
    }

    /** The string resource id ("" before the app is up). */
    public static String getString(int id) {
        Application app = SdkConfig.getApplication();
        return app == null ? "" : app.getString(id);
    }
}
