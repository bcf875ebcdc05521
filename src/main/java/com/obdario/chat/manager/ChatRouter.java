package com.obdario.chat.manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Routes incoming calls to their screen: launches the call activity's intent (from the background as a new
 * task), keeps the notification intent of a call that rings while the app is in the background, and forgets both
 * once the call is answered, refused or over.
 */
public final class ChatRouter {
    private static ChatRouter instance;

    private PendingIntent callIntent;
    private String callUserId;

    private ChatRouter() {
    }

    public static synchronized ChatRouter getInstance() {
        if (instance == null) {
            instance = new ChatRouter();
        }
        return instance;
    }

    /** Opens the call screen for userId. fromNotification: the user tapped the call notification. */
    public void launchCall(Context context, String userId, Intent intent, boolean fromNotification) {
        if (context == null || intent == null) {
            return;
        }
        callUserId = userId;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fromNotification", fromNotification);
        context.startActivity(intent);
    }

    /** The notification intent of the call ringing in the background. */
    public void setCallIntent(PendingIntent intent) {
        this.callIntent = intent;
    }

    public PendingIntent getCallIntent() {
        return callIntent;
    }

    public String getCallUserId() {
        return callUserId;
    }

    /** The call stopped ringing: its notification intent is dropped. */
    public void stopRinging() {
        if (callIntent != null) {
            callIntent.cancel();
            callIntent = null;
        }
    }

    /** The call with this id is over. */
    public void clearCall(String id) {
        stopRinging();
        callUserId = null;
    }
}
