package com.obdario.global.control;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.obdario.control.init.AppConfig;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.SetAboutActivity;

/** Dialogs the main screen shows on its own: the welcome after sign-up and the new-version notice. */
public final class DialogController {

    private DialogController() {
    }

    /** The welcome text the server set ("first_popup") after the first sign-up, once. */
    public static void showFirstPopup() {
        final MainTabActivity activity = MainTabActivity.instance;
        String text = AppConfig.getString("first_popup", "");
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(text)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton("\u77e5\u9053\u4e86", null)
                .show();
    }

    /** Tells of a new version; "update" opens the About page, which downloads it. */
    public static void showUpgradeDialog() {
        final MainTabActivity activity = MainTabActivity.instance;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("\u53d1\u73b0\u65b0\u7248\u672c")
                .setPositiveButton("\u66f4\u65b0", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, SetAboutActivity.class));
                    }
                })
                .setNegativeButton("\u53d6\u6d88", null)
                .show();
    }
}
