package com.obdario.model.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.bus.EventBus2;
import com.obdario.common.model.bean.EventMsg;

/**
 * The application's receiver of the app's common broadcasts (BroadcastActions.ACTION_COMMON_1 to
 * _9): each is passed on to the screens on EventBus2 under the tag TAG as an EventMsg whose type
 * is the action's number and whose message is the broadcast's extras.
 */
public class AppCommonReceiver extends BroadcastReceiver {

    public static final String TAG = "AppCommonReceiver";

    private static final String[] ACTIONS = {
            BroadcastActions.ACTION_COMMON_1, BroadcastActions.ACTION_COMMON_2, BroadcastActions.ACTION_COMMON_3,
            BroadcastActions.ACTION_COMMON_4, BroadcastActions.ACTION_COMMON_5, BroadcastActions.ACTION_COMMON_6,
            BroadcastActions.ACTION_COMMON_7, BroadcastActions.ACTION_COMMON_8, BroadcastActions.ACTION_COMMON_9,
    };

    /** The number (1 to 9) of a common action, 0 for any other. */
    public static int numberOf(String action) {
        for (int i = 0; i < ACTIONS.length; i++) {
            if (ACTIONS[i].equals(action)) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        int n = numberOf(intent.getAction());
        if (n > 0) {
            EventBus2.getInstance().post(TAG, new EventMsg<>(n, intent.getExtras()));
        }
    }
}
