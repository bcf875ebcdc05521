package com.obdario.common.util;

import android.content.Context;
import android.os.PowerManager;

import com.obdario.common.AppStateManager;

/** Screen sizes, dp to px, and the screen's on/off state. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtils.getScreenWidth(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return DensityUtils.getNavigationBarHeight(context);
    }

    /**
     * Whether the screen is on. When it is off, it is woken for a few seconds under tag so that an incoming call
     * shows, and false is returned.
     */
    @SuppressWarnings("deprecation")
    public static boolean checkScreenOn(String tag) {
        Context c = AppStateManager.getInstance().getContext();
        PowerManager pm = c == null ? null : (PowerManager) c.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return true;
        }
        if (pm.isInteractive()) {
            return true;
        }
        PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, tag);
        lock.acquire(10_000L);
        return false;
    }
}
