package com.obdario.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.obdario.common.AppStateManager;

/**
 * Whether the app may show notifications, and the way to the system page that allows them. The prompt explains
 * why; confirming it (also from the common alert screen, which names this class as its source) opens the page.
 */
public final class LiveDialogHelper {

    private LiveDialogHelper() {
    }

    /** The app's notifications are allowed. */
    public static boolean isNoticeEnabled() {
        Context context = AppStateManager.getInstance().getContext();
        if (context == null) {
            return true;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return nm.areNotificationsEnabled();
        }
        return true;
    }

    public static boolean hasPermission() {
        return isNoticeEnabled();
    }

    /** Explains why notifications help and offers the settings page. */
    public static void requestPermission(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("开启通知")
                .setMessage("开启通知后，才能及时收到新消息提醒")
                .setNegativeButton("暂不", null)
                .setPositiveButton("去开启", (d, w) -> onDialogConfirmed(activity))
                .show();
    }

    /** The user agreed: opens the app's notification settings (the app's details page on old systems). */
    public static void onDialogConfirmed(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            Intent fallback = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            fallback.setData(Uri.fromParts("package", activity.getPackageName(), null));
            try {
                activity.startActivity(fallback);
            } catch (RuntimeException ignored) {
                // no settings screen on this device
            }
        }
    }
}
