package com.obdario.nearbylist.helper;

import android.content.Context;

import com.obdario.control.init.ApplicationBase;

/** Whether the nearby list may group users into map clusters ("auto map"); a setting of the device, on by default. */
public final class AutoMapHelper {
    private static final String PREFS = "nearby_settings";
    private static final String KEY = "auto_map";

    private AutoMapHelper() {
    }

    public static boolean isAutoMap() {
        Context context = ApplicationBase.instance;
        return context == null || context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, true);
    }

    public static boolean getAutoMap() {
        return isAutoMap();
    }

    public static void setAutoMap(boolean autoMap) {
        Context context = ApplicationBase.instance;
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, autoMap).apply();
        }
    }
}
