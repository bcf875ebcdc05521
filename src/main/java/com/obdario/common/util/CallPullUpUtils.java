package com.obdario.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.obdario.common.AppStateManager;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;

/**
 * Whether calls can bring the app up from the background. Since Android 10 an app in the background may only
 * open its call screen when it may draw over other apps. Status: 1 allowed, 0 not allowed, -1 not needed on
 * this system. "Opened" remembers that the user has turned the setting on once.
 */
public final class CallPullUpUtils {

    public static final int STATUS_NOT_NEEDED = -1;
    public static final int STATUS_OFF = 0;
    public static final int STATUS_ON = 1;
    public static final String KEY_OPENED = "common_key_call_pull_up_opened";

    private CallPullUpUtils() {
    }

    public static int getStatus() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return STATUS_NOT_NEEDED;
        }
        Context context = AppStateManager.getInstance().getContext();
        if (context == null) {
            return STATUS_OFF;
        }
        return Settings.canDrawOverlays(context) ? STATUS_ON : STATUS_OFF;
    }

    public static boolean isOpened() {
        return PreferenceHelper.getInstance().getBoolean(KEY_OPENED, false);
    }

    public static void setOpened() {
        PreferenceHelper.getInstance().putBoolean(KEY_OPENED, true);
    }

    /** Whether the app may bring its call screen up from the background now. */
    public static boolean canPullUp() {
        return getStatus() != STATUS_OFF;
    }
}
