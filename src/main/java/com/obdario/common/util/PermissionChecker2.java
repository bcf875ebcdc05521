package com.obdario.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.obdario.view.activity.PermissionsActivity;

/** Runtime permission checks and requests, with the app's explaining dialogs. */
public final class PermissionChecker2 {

    /** Whether the user has accepted the agreement; until then the start permissions are not asked for. */
    private static boolean agreed;

    private PermissionChecker2() {
    }

    /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
    public static int checkPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return PackageManager.PERMISSION_DENIED;
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static int checkSelfPermission(Context context, String permission) {
        return checkPermission(context, permission);
    }

    private static boolean allGranted(Context context, String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String p : permissions) {
            if (checkPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult with requestCode. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (activity == null || permissions == null || permissions.length == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /** Checks the permissions and asks for the missing ones, explaining why with the tip (see requestPermissions). */
    public static void checkPermission(Activity activity, int requestCode, String tip, String[] permissions) {
        requestPermissions(activity, requestCode, tip, permissions);
    }

    /**
     * Asks for the permissions; where the user has refused before, the tip explains why first and then asks.
     */
    public static void requestPermissions(final Activity activity, final int requestCode, String tip,
                                          final String[] permissions) {
        if (activity == null || allGranted(activity, permissions)) {
            return;
        }
        boolean explain = false;
        if (Build.VERSION.SDK_INT >= 23 && permissions != null) {
            for (String p : permissions) {
                explain |= activity.shouldShowRequestPermissionRationale(p);
            }
        }
        if (explain && tip != null && tip.length() > 0 && !activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setMessage(tip)
                    .setPositiveButton("确定", (d, w) -> requestPermissions(activity, permissions, requestCode))
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            requestPermissions(activity, permissions, requestCode);
        }
    }

    public static void requestWithTip(Activity activity, int requestCode, String tip, String[] permissions) {
        requestPermissions(activity, requestCode, tip, permissions);
    }

    public static void showPermissionTip(Activity activity, int requestCode, String tip, String[] permissions) {
        requestPermissions(activity, requestCode, tip, permissions);
    }

    /**
     * Shown after a refusal: the tip, and a button that opens the app's settings page where the permission can be
     * turned on.
     */
    public static void showPermissionDialog(final Activity activity, int requestCode, String tip, String[] permissions) {
        if (activity == null || activity.isFinishing() || allGranted(activity, permissions)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(tip)
                .setPositiveButton("去设置", (d, w) -> DensityUtils.openAppSettings(activity))
                .setNegativeButton("取消", null)
                .show();
    }

    /** The same from any context: a dialog on a screen, else the tip as a toast (no screen to show it on). */
    public static void showPermissionDialog(Context context, int requestCode, String tip, String[] permissions) {
        if (context instanceof Activity) {
            showPermissionDialog((Activity) context, requestCode, tip, permissions);
        } else if (context != null && !allGranted(context, permissions)) {
            com.rensavio.android.sdk.utils.toast.ToastUtil.show(context, tip);
        }
    }

    public static void showPermissionDeniedDialog(Activity activity, int requestCode, String tip, String[] permissions) {
        showPermissionDialog(activity, requestCode, tip, permissions);
    }

    /**
     * Opens the permissions page for the start permissions (device state and storage).
     *
     * @param required    the page may not be left without granting
     * @param hideDismiss the page shows no close button
     */
    public static void requestPermissions(Activity activity, boolean required, boolean hideDismiss) {
        if (activity == null) {
            return;
        }
        PermissionsActivity.resultReady = false;
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra("KEY_REQUIRED", required);
        intent.putExtra("KEY_HIDE_DISMISS", hideDismiss);
        activity.startActivity(intent);
    }

    /** Opens the permissions page when a start permission is still missing. */
    public static void checkPermissions(Activity activity, boolean required, boolean hideDismiss) {
        if (activity == null) {
            return;
        }
        if (!allGranted(activity, new String[]{"android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE"})) {
            requestPermissions(activity, required, hideDismiss);
        }
    }

    public static void onAgreed(Context context) {
        agreed = true;
    }

    public static void onNotAgreed(Context context) {
        agreed = false;
    }

    public static boolean isAgreed() {
        return agreed;
    }
}
