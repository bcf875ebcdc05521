package com.obdario.control.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdario.base.report.ActivityReporter;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.control.tools.MediaManager;

/**
 * The application's receiver of device events: storage mounted (the media folders are made
 * again), screen on/off and the home key (the app's state is reported), and the app's own
 * ACTION_APP_SCREEN (extra "screen_on").
 */
public class AppReceiver extends BroadcastReceiver {

    /** Whether the screen is on, as the last screen event said. */
    public static volatile boolean isScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case Intent.ACTION_MEDIA_MOUNTED:
                MediaManager.prepareMediaFiles();
                break;
            case Intent.ACTION_SCREEN_OFF:
                isScreenOn = false;
                ActivityReporter.reportBackground(context);
                break;
            case Intent.ACTION_SCREEN_ON:
                isScreenOn = true;
                ActivityReporter.report(context);
                break;
            case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                if ("homekey".equals(intent.getStringExtra("reason"))) {
                    ActivityReporter.reportBackground(context);
                }
                break;
            default:
                if (BroadcastActions.ACTION_APP_SCREEN.equals(action)) {
                    isScreenOn = intent.getBooleanExtra("screen_on", isScreenOn);
                }
                break;
        }
    }
}
