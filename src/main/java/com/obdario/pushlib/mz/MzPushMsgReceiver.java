/*
 * Receives callbacks from the Meizu push SDK. The registration callbacks copy the push ID into the
 * shared PushRegister.pushToken. Register, unregister, alias, tag and push-switch status objects
 * are posted on the default EventBus, so any subscriber elsewhere can react without depending on
 * this receiver. Message callbacks only log.
 */
package com.obdario.pushlib.mz;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.obdario.pushlib.PushRegister;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：魅族push监听
 */

public class MzPushMsgReceiver extends MzPushMessageReceiver {
    private static final String TAG = "MzPushMessageReceiver";

    @Override
    // 接收服务器推送的透传消息
    public void onMessage(Context context, String message) {
        DebugLogger.i(TAG, "onMessage " + message);
    }

    @Override
    @Deprecated
    public void onUnRegister(Context context, boolean success) {
        Log.i(TAG, "onUnRegister " + success);
    }

    @Override
    @Deprecated
    public void onRegister(Context context, String pushId) {
        // Writes pushId as given, even when empty, unlike the HMS and Honor receivers, which skip
        // empty tokens.
        PushRegister.pushToken = pushId;
    }

    @Override
    // 接口返回的信息
    public void onMessage(Context context, Intent intent) {
        Log.i(TAG, "flyme3 onMessage ");
        intent.getExtras().toString();
    }

    @Override
    // 接口返回的信息
    public void onMessage(Context context, String message, String platformExtra) {
        Log.i(TAG, "onMessage " + message + " platformExtra " + platformExtra);
    }

    @Override
    /**
     * 注册状态回调
     * @param context
     * @param registerStatus
     */
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        Log.i(TAG, "onRegisterStatus " + registerStatus + " " + context.getPackageName());
        // Written without checking, so any earlier token is replaced by whatever push ID this
        // status carries.
        PushRegister.pushToken = registerStatus.getPushId();
        Log.i("HWPushMsgReceiver", "PushRegister.PUSH_TOKEN=5=" + PushRegister.pushToken);
        // The status is posted after pushToken is set, so a subscriber that reads pushToken sees
        // the new value.
        EventBus.getDefault().post(registerStatus);
    }

    @Override
    /**
     * 反注册状态回调
     * @param context
     * @param unRegisterStatus
     */
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        Log.i(TAG, "onUnRegisterStatus " + unRegisterStatus + " " + context.getPackageName());
        EventBus.getDefault().post(unRegisterStatus);
    }


    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Log.i(TAG, "onSubAliasStatus " + subAliasStatus + " " + context.getPackageName());
        EventBus.getDefault().post(subAliasStatus);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus s) {
        Log.i(TAG, "onSubTagsStatus " + s + " " + context.getPackageName());
        EventBus.getDefault().post(s);
    }

    @Override
    /**
     * 通知栏消息到达回调
     * @param context
     * @param message
     */
    public void onNotifyMessageArrived(Context context, String message) {
        Log.i(TAG, "onNotifyMessageArrived messsage " + message);
    }

    @Override
    /**
     * 推送开关状态回调
     * @param context
     * @param pushSwitchStatus
     */
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        // Only posted, not logged, unlike the other status callbacks.
        EventBus.getDefault().post(pushSwitchStatus);
    }

    /**
     * Left empty, so the SDK's notification builder is used unchanged.
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {

    }
}
