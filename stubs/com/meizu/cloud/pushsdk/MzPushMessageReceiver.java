/*
 * Stand-in for the Meizu push SDK's MzPushMessageReceiver: the broadcast receiver the Flyme push service
 * calls. No Flyme push service runs here; a message broadcast that does arrive goes to onMessage(Context, Intent).
 */
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * Any intent with extras goes only to onMessage(Context, Intent), which is empty by default, so
 * the abstract status callbacks are never called from here. The SDK's receiver instead turns each
 * push action into those callbacks.
 */
public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            onMessage(context, intent);
        }
    }

    public abstract void onMessage(Context context, String message);

    public void onMessage(Context context, Intent intent) {
    }

    public void onMessage(Context context, String message, String platformExtra) {
    }

    @Deprecated
    public abstract void onUnRegister(Context context, boolean success);

    @Deprecated
    public abstract void onRegister(Context context, String pushId);

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public void onNotifyMessageArrived(Context context, String message) {
    }

    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
    }
}
