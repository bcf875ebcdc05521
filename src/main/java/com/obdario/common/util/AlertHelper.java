package com.obdario.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

/** A plain notice dialog (nothing for an empty text); a refused entry (errno 619) shows the youth-mode notice. */
public final class AlertHelper {

    private AlertHelper() {
    }

    public static void showAlert(Activity activity, String text) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message = text;
        if (TextUtils.isEmpty(message) && CommonUtils.isYouthMode()) {
            message = "青少年模式下无法使用该功能";
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("知道了", null).show();
    }
}
