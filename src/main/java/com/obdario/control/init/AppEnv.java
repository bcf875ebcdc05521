package com.obdario.control.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** The build the app runs as: debug is true for a debuggable build. Set by init at start. */
public final class AppEnv {

    public static boolean debug = false;

    private AppEnv() {
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        ApplicationInfo info = context.getApplicationInfo();
        debug = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
