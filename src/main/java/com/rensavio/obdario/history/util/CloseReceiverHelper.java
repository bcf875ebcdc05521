package com.rensavio.obdario.history.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * Registers a screen for the love-history "close" broadcast (LOVE_ACTION_CLOSE, sent by
 * ModuleServiceHelper.sendCloseBroadcast when the flow ends) and unregisters it.
 */
public final class CloseReceiverHelper {

    public static final String CLOSE_ACTION = "LOVE_ACTION_CLOSE";

    private CloseReceiverHelper() {
    }

    public static void registerCloseReceiver(Activity activity, BroadcastReceiver receiver) {
        activity.registerReceiver(receiver, new IntentFilter(CLOSE_ACTION));
    }

    public static void unregisterCloseReceiver(Activity activity, BroadcastReceiver receiver) {
        try {
            activity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // was not registered
        }
    }
}
