package com.obdario.common;

import android.app.Activity;
import android.widget.Toast;

/**
 * Back on the main screen: the first press asks to press again, a second press within two seconds leaves the app
 * (the task goes to the back, like the home button, so that calls and messages keep running).
 */
public final class AppExitHelper {

    public static final long EXIT_INTERVAL_MS = 2000L;

    private static long lastBackTime;

    private AppExitHelper() {
    }

    /** Handles a back press on the main screen. */
    public static void exit(Activity activity) {
        if (activity == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastBackTime > EXIT_INTERVAL_MS) {
            lastBackTime = now;
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            return;
        }
        lastBackTime = 0;
        if (!activity.moveTaskToBack(true)) {
            activity.finish();
        }
    }
}
