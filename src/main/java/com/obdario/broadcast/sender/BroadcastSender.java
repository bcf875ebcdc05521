package com.obdario.broadcast.sender;

import android.content.Context;
import android.content.Intent;

import com.obdario.broadcast.action.BroadcastActions;
import com.rensavio.android.sdk.config.base.SdkConfig;

/** Sends the app's broadcasts from places that have no context at hand. */
public final class BroadcastSender {
    private BroadcastSender() {
    }

    public static void send(Intent intent) {
        Context context = SdkConfig.getApplication();
        if (context != null && intent != null) context.sendBroadcast(intent);
    }

    /** A second of a message's countdown passed: the chat list redraws. */
    public static void notifyCountdownTick() {
        send(new Intent(BroadcastActions.ACTION_CHAT_LIST_REFRESH));
    }
}
