/*
 * Builds, posts and cancels the app's Android notifications and manages their channels. The chat
 * and system builders use the channel id held in ActivityStack.defaultChannelId. When RomDetector
 * reports "sys_emui" and the stored switch is on, they also tag a category read from preferences.
 * Incoming calls get their own channel, the fixed ID_CALL and a one-shot full-screen PendingIntent
 * handed to ChatRouter. Local chat channels are versioned: createLocalChannels deletes every
 * channel whose id starts with one of the four local prefixes, creates four with the next version
 * in their id and then stores that version. Most methods reach the app through
 * ApplicationBase.instance, so it must be set before they are called.
 */
package com.obdario.common.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.core.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.DeviceInfoUtils;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.manager.ChatInterceptor;
import com.obdario.chat.manager.ChatRouter;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.manager.ActivityStack;
import com.obdario.common.service.BackgroundNotificationService;
import com.obdario.control.init.ApplicationBase;
import com.obdario.pushlib.RomDetector;
import com.obdario.view.activity.MainTabActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 显示系统消息的工具类
 */
public class NotifyUtil {

    /**
     * Each category key is appended to "common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_" to look up a stored
     * category, and the matching DEFAULT_CATEGORY value is returned when nothing is stored.
     */
    public static final String CATEGORY_KEY_IM = "im";
    public static final String DEFAULT_CATEGORY_MESSAGE = "CATEGORY_MESSAGE";

    public static final String CATEGORY_KEY_SYS = "sys";
    public static final String DEFAULT_CATEGORY_SOCIAL = "CATEGORY_SOCIAL";
    public static final String CATEGORY_KEY_CALL = "call";
    public static final String DEFAULT_CATEGORY_CALL = "CATEGORY_CALL";
    public static final String CATEGORY_KEY_DOWNLOAD = "download";
    public static final String DEFAULT_CATEGORY_PROGRESS = "CATEGORY_PROGRESS";

    public static final String TAG = "NotifyUtil";

    /**
     * Chat channel ids. In this class, 0x7 gets a silent sound, 0x9 gets no sound or vibration and
     * the sys category, and 0x2 is deleted before the call channel is created.
     */
    public static final String CHANNEL_CHAT_0X1 = "chat_0x1";
    public static final String CHANNEL_CHAT_0X2 = "chat_0x2";
    public static final String CHANNEL_CHAT_0X3 = "chat_0x3";
    public static final String CHANNEL_CHAT_0X4 = "chat_0x4";
    public static final String CHANNEL_CHAT_0X5 = "chat_0x5";
    public static final String CHANNEL_CHAT_0X6 = "chat_0x6";
    public static final String CHANNEL_CHAT_0X7 = "chat_0x7";
    public static final String CHANNEL_CHAT_0X8 = "chat_0x8";
    public static final String CHANNEL_CHAT_0X9 = "chat_0x9";

    /**
     * These are id prefixes, not full ids: createLocalChannel appends "_" + version, e.g.
     * "chat_local_0x1" with version "4_v_0x_3" becomes "chat_local_0x1_4_v_0x_3", and the delete
     * methods match by prefix.
     */
    public static final String CHANNEL_CHAT_LOCAL_1 = "chat_local_0x1";//# 本地推送,声音+震动
    public static final String CHANNEL_CHAT_LOCAL_2 = "chat_local_0x2";//# 本地推送,只有声音
    public static final String CHANNEL_CHAT_LOCAL_3 = "chat_local_0x3";//# 本地推送,只有震动
    public static final String CHANNEL_CHAT_LOCAL_4 = "chat_local_0x4";//# 本地推送,无声音无震动

    public static final String CHANNEL_MSG_COMMON_SERVICE = "msg_common_service";
    public static final String CHANNEL_SCREEN_RECORD = "screen_record_0x1";
    public static final String CHANNEL_VIDEO_COMMON_SERVICE = "video_common_service";

    /**
     * 本地通知渠道 id 的版本后缀
     */
    public static final String VERSION_SUFFIX = "_v_0x_";

    /**
     * Fixed notification ids. Posting again with the same id replaces the earlier notification;
     * ID_CALL is shared by showIncomingCallNotification and cancelCallNotification.
     */
    public static final int NOTIFY_ID_1 = 100001;
    public static final int NOTIFY_ID_2 = 100002;
    public static final int NOTIFY_ID_3 = 100003;
    public static final int NOTIFY_ID_4 = 100004;
    public static final int NOTIFY_ID_5 = 100005;
    public static final int NOTIFY_ID_6 = 100006;
    public static final int ID_CALL = 100007;
    public static final int ID_FILE_DOWNLOAD = 100008;
    public static final int ID_SCREEN_RECORD = 100009;
    public static final int ID_VIDEO_SERVICE = 100010;

    /**
     * Gives each incoming-call PendingIntent a new request code, so a new intent is created rather
     * than an earlier one-shot one being matched.
     */
    public static final AtomicInteger requestCodeCounter = new AtomicInteger(0);

    public static NotificationManager getNotificationManager(Context context) {
        NotificationManager manager;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager;
    }

    /**
     * 创建notificationBuilder
     */
    public static NotificationCompat.Builder createNotificationBuilder(int icon, int notifyId, String title, String txt, int flag, PendingIntent pendingIntent, int s) {

        // The channel is whatever ActivityStack.defaultChannelId holds at call time. The icon
        // argument is a drawable resource id decoded as the large icon, while the small icon is
        // fixed, and a tap dismisses the notice.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ApplicationBase.instance, ActivityStack.defaultChannelId);
        mBuilder.setSmallIcon(R.drawable.ms_notice_logo);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(txt);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), icon));
        mBuilder.setContentInfo("");
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setOngoing(false);
        mBuilder.setAutoCancel(true);
        mBuilder.setLights(0xff0000, 200, 200);

        // A category is set only on the "sys_emui" path with the switch on. Channel 0x9 gets the
        // sys category and any other channel gets the im one, e.g. "chat_0x9" with nothing stored
        // gives "CATEGORY_SOCIAL".
        if (isHuaweiImLocalPushEnabled()) {
            if (CHANNEL_CHAT_0X9.equals(ActivityStack.defaultChannelId)) {
                mBuilder.setCategory(getCategoryForType(CATEGORY_KEY_SYS));
            } else {
                mBuilder.setCategory(getCategoryForType(CATEGORY_KEY_IM));
            }
        }

        return mBuilder;
    }

    /**
     * 创建系统类通知的notificationBuilder
     */
    public static NotificationCompat.Builder createSysNotificationBuilder(int icon, String title, String txt, PendingIntent pendingIntent) {

        // Same setup as createNotificationBuilder, except that on the "sys_emui" path the category
        // is always the sys one, whatever the channel.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ApplicationBase.instance, ActivityStack.defaultChannelId);
        mBuilder.setSmallIcon(R.drawable.ms_notice_logo);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(txt);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), icon));
        mBuilder.setContentInfo("");
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setOngoing(false);
        mBuilder.setAutoCancel(true);
        mBuilder.setLights(0xff0000, 200, 200);

        if (isHuaweiImLocalPushEnabled()) {
            mBuilder.setCategory(getCategoryForType(CATEGORY_KEY_SYS));
        }

        return mBuilder;
    }

    /**
     * Kept across calls, so later calls update the same builder; it stays bound to the channel
     * that defaultChannelId held when it was first created.
     */
    static NotificationCompat.Builder chatNotificationBuilder = null;

    public static void showChattingNotification(int notifyId, String content, Bitmap icon, String userId) {

        if (chatNotificationBuilder == null) {
            chatNotificationBuilder = new NotificationCompat.Builder(ApplicationBase.instance, ActivityStack.defaultChannelId);
        }
        chatNotificationBuilder.setSmallIcon(R.drawable.ms_notice_logo);
        chatNotificationBuilder.setContentTitle("正在嗨聊中..");
        chatNotificationBuilder.setTicker("正在嗨聊中..");
        chatNotificationBuilder.setContentText(content);
        chatNotificationBuilder.setLargeIcon((icon != null) ? icon :
                BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.obdario_icon));
        chatNotificationBuilder.setOngoing(true);
        chatNotificationBuilder.setAutoCancel(true);

        Intent intent = new Intent(ApplicationBase.instance, NewChatActivity.class);
        intent.putExtra("userid", userId);
        // Request code 0 with FLAG_UPDATE_CURRENT means each call replaces the extras of one
        // shared PendingIntent for NewChatActivity, so the latest userId is the one a tap opens.
        PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationBase.instance, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        chatNotificationBuilder.setContentIntent(pendingIntent);

        Notification notification = chatNotificationBuilder.build();
        // Assigning instead of OR-ing replaces every flag that build() set, so the posted
        // notification carries only FLAG_ONGOING_EVENT.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // This overrides the small icon chosen on the builder for the posted notification.
        notification.icon = R.drawable.ms_logo40;
        getNotificationManager(ApplicationBase.instance).
                notify(notifyId, notification);
    }

    /**
     * 关闭通知栏
     */
    public static void cancelNotification(int notifyId) {
        //关闭通知栏
        NotificationManager notificationManager;
        // Any exception is printed and swallowed, so cancelling never throws to the caller.
        try {
            notificationManager = (NotificationManager) ApplicationBase.instance.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notifyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static NotificationCompat.Builder showProgressNotification(int notifyId, String title, String content,
                                                int progress) {
        // Progress is shown as content info, e.g. 45 gives "45%". Calling again with the same
        // notifyId replaces the posted notification, so rising values update it in place; the
        // builder is returned after posting.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ApplicationBase.instance, ActivityStack.defaultChannelId);
        mBuilder.setSmallIcon(R.drawable.ms_notice_logo);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);

        mBuilder.setLargeIcon(BitmapFactory.decodeResource(ApplicationBase.instance.getResources(),
                R.drawable.ms_logo80));
        mBuilder.setContentInfo(progress + "%");
        mBuilder.setWhen(System.currentTimeMillis());

        Intent intent = new Intent(ApplicationBase.instance, MainTabActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationBase.instance, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);

        mBuilder.setOngoing(true);
        mBuilder.setAutoCancel(false);
        mBuilder.setLights(0xff0000, 200, 200);

        NotificationManager mNotificationManager = (NotificationManager)
                ApplicationBase.instance.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = mBuilder.build();
        // Assigning defaults overwrites whatever defaults the builder put there, leaving only the
        // default lights.
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.icon = R.drawable.ms_logo40;

        // notificationId 为传入的较大的int值
        mNotificationManager.notify(notifyId, notification);
        return mBuilder;
    }

    /**
     * 关闭所有通知栏
     */
    public static void cancelAllNotifications() {
        //关闭通知栏
        NotificationManager notificationManager = getNotificationManager(ApplicationBase.instance);
        // Notifications are cleared first, then the recent-message tracking and ActivityStack's
        // pending list and state are reset.
        notificationManager.cancelAll();
        RecentMsgManager.getInstance().reset();
        ActivityStack.getInstance().clearPending();
        ActivityStack.getInstance().release();
    }

    /**
     * False on any ROM other than "sys_emui"; there the stored switch defaults to "1", so it is on
     * unless another value is saved.
     */
    public static boolean isHuaweiImLocalPushEnabled() {
        if (!isEmui()) return false;
        return "1".equals(PreferenceHelper.getInstance().getString("common_KEY_HW_IM_LOCAL_PUSH", "1"));
    }

    /**
     * 来电通知
     */
    public static void showIncomingCallNotification(Context ctx, Intent intent, String title, String txt, String Channel_ID) {
        Logger.debug(TAG, "RensaVio-notificationQ");
        // FLAG_ONE_SHOT lets this intent fire once, and the counter gives it a fresh request code.
        // ChatRouter keeps it whether or not the notification is shown below.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                ctx, requestCodeCounter.getAndIncrement(), intent, PendingIntent.FLAG_ONE_SHOT);
        ChatRouter.getInstance().setCallIntent(pendingIntent);
        // A single-element pattern, used for the channel on releases after R.
        final long[] vibrationPattern = {0L};
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx, Channel_ID)
                .setSmallIcon(R.drawable.ms_logo40)
                .setContentTitle(title)
                .setContentText(txt)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setFullScreenIntent(pendingIntent, true)
                .setContentIntent(pendingIntent)
                .setChannelId(Channel_ID)
                .setSound(Uri.parse("android.resource://" + ApplicationBase.instance.getPackageName() + "/" + R.raw.ring2))
                .setOngoing(true)
                .setAutoCancel(false);

        if (isHuaweiImLocalPushEnabled()) {
            mBuilder.setCategory(getCategoryForType(CATEGORY_KEY_CALL));
        }

        Notification notification = mBuilder.build();
        // FLAG_INSISTENT repeats the sound until the notification is cancelled or opened; it is
        // only added on Android 11 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            notification.flags |= Notification.FLAG_INSISTENT;
        }

        NotificationManager notificationManager = getNotificationManager(ApplicationBase.instance);

        // The channel is rebuilt on each call. Because an existing channel keeps its first sound
        // and vibration, CHANNEL_CHAT_0X2 is deleted first so a call on that id gets these
        // settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            notificationManager.deleteNotificationChannel(CHANNEL_CHAT_0X2);
            // On the "sys_emui" path the call channel uses default importance instead of high.
            int notificationImportance = isHuaweiImLocalPushEnabled() ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(Channel_ID, "面面来电", notificationImportance);
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                    .build();

            channel.setSound(Uri.parse("android.resource://" + ApplicationBase.instance.getPackageName() + "/" + R.raw.ring2), attributes);
            // Android vibration patterns alternate off and on times, so {700, 250, 700, 250} waits
            // 700 ms, vibrates 250 ms, then repeats that once.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                channel.setVibrationPattern(new long[]{700, 250, 700, 250});
            } else {
                channel.setVibrationPattern(vibrationPattern);
            }

            notificationManager.createNotificationChannel(channel);
        }

        // 开启了音视频通知设置且用户关闭了来电通知时不显示
        if ("1".equals(PreferenceHelper.getInstance().getString("common_key_show_voice_video_set", "1")) && ActivityStack.getInstance().getConfig() != null && ActivityStack.getInstance().getConfig().voice_video_notice == 0) {
            // The channel and ChatRouter's intent are already set up when this returns, but
            // nothing is posted if the show-setting is "1" and the server config turns call
            // notices off.
            return;
        }
        // Posting on ID_CALL replaces any earlier call notification.
        if (notificationManager != null) {
            notificationManager.notify(ID_CALL, notification);
        }

    }

    public static void cancelCallNotification() {
        // Removes the call notice, then stops ringing and resets call interception, so one call
        // ends all three.
        getNotificationManager(ApplicationBase.instance).cancel(NotifyUtil.ID_CALL);
        ChatRouter.getInstance().stopRinging();
        ChatInterceptor.getInstance().resetState();
    }

    /**
     * 创建通知渠道
     */
    public static void createNotificationChannel(Context ctx, String Channel_ID, String Channel_Name, int mImportance) {
        // Below Android 8.0 there are no channels, so nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getNotificationManager(ctx);
            int notificationImportance = mImportance;
            // The "sys_emui" path forces default importance whatever the caller passed.
            if (isHuaweiImLocalPushEnabled()) {
                notificationImportance = NotificationManager.IMPORTANCE_DEFAULT;
            }
            NotificationChannel channel = new NotificationChannel(Channel_ID, Channel_Name, notificationImportance);

            if (CHANNEL_CHAT_0X7.equals(Channel_ID)) {
                // The sound URI is built from the numeric id of the silent raw resource, and null
                // attributes leave the audio attributes to the system.
                channel.setSound(Uri.parse("android.resource://" + ApplicationBase.instance.getPackageName() + "/raw/" + R.raw.silent), null);//静音音频id

            } else if (CHANNEL_CHAT_0X9.equals(Channel_ID)) {
                // Channel 0x9 has neither sound nor vibration.
                channel.setSound(null, null);
                channel.enableVibration(false);
                // setChannelType is looked up by reflection. If the method is missing or fails,
                // the exception is printed and the channel is still created.
                try {
                    NotificationChannel.class
                            .getMethod("setChannelType", int.class)
                            .invoke(channel, 0x00000002);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * The channel must already exist. The result is true unless its importance is IMPORTANCE_NONE,
     * which is how a blocked channel reads.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean isChannelEnabled(Context context, String channelId) {
        NotificationChannel channel = getNotificationManager(context)
                .getNotificationChannel(channelId);
        return channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    /**
     * Opens the system page for this one channel, and does nothing if no channel with that id
     * exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void openChannelSettings(Context context, String channelId) {
        NotificationManager notificationManager = getNotificationManager(context);
        final NotificationChannel notificationChannel = notificationManager
                .getNotificationChannel(channelId);
        if (notificationChannel != null) {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            context.startActivity(intent);
        }
    }

    /**
     * 是否启用自定义通知
     *
     * @return true 启用
     * false 不启用
     */
    public static boolean isCustomNotificationEnabled() {
        // A stored "0" turns it off, and so do the ROM types "sys_oppo" and "sys_miui". With no
        // stored value the default "1" keeps it on.
        String switch_status = PreferenceHelper.getInstance().getString("common_KEY_CUSTOM_NOTIFICATION_OPEN", "1");
        if ("0".equals(switch_status)) {
            return false;
        }
        // oppo 不用自定义
        String romType = RomDetector.getRomType();
        if ("sys_oppo".equals(romType)) {
            return false;
        }
        if ("sys_miui".equals(romType)){
            return false;
        }
        return true;
    }

    public static boolean isVivo() {
        String romType = RomDetector.getRomType();
        return "sys_vivo".equals(romType);
    }

    public static boolean isVivoCustomNotificationOpen() {
        // Defaults to "1", so the switch counts as on until a different value is saved.
        return "1".equals(PreferenceHelper.getInstance().getString("common_KEY_CUSTOM_NOTIFICATION_OPEN_VIVO", "1"));
    }

    /**
     * 各个渠道消息栏保持唯一
     *
     * @param context 上下文
     * @param key     唯一key
     * @param version 更新version
     * @param name    名称
     */
    public static void createLocalChannel(Context context, String key, String version, String name, int mImportance) {
        // The created id is key + "_" + version, so each version yields a separate channel with
        // fresh sound and vibration settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getNotificationManager(context);
            int notificationImportance = mImportance;
            if (isHuaweiImLocalPushEnabled()) {
                notificationImportance = NotificationManager.IMPORTANCE_DEFAULT;
            }
            NotificationChannel notificationChannel = new NotificationChannel(key + "_" + version, name, notificationImportance);
            switch (key) {
                case CHANNEL_CHAT_LOCAL_1:
                    notificationChannel.setSound(Uri.parse("android.resource://" + ApplicationBase.instance.getPackageName() + "/raw/" + R.raw.havemsg), null);//声音+震动
                    notificationChannel.enableVibration(true);
                    // Waits 100 ms, then vibrates 500 ms.
                    notificationChannel.setVibrationPattern(new long[]{100, 500});
                    break;
                case CHANNEL_CHAT_LOCAL_2:
                    notificationChannel.setSound(Uri.parse("android.resource://" + ApplicationBase.instance.getPackageName() + "/raw/" + R.raw.havemsg), null);//只有声音
                    notificationChannel.enableVibration(false);
                    break;
                case CHANNEL_CHAT_LOCAL_3:
                    notificationChannel.setSound(null, null);//只有震动
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{100, 500});
                    break;
                case CHANNEL_CHAT_LOCAL_4:
                    notificationChannel.setSound(null, null);//无声音无震动
                    notificationChannel.enableVibration(false);
                    break;
                // Any other key gets a channel with the system's default sound and vibration.
                default:
                    break;
            }

            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public static void saveLocalChannelVersion(String version) {
        // Only the bare number is stored, not the suffix, e.g. "4".
        PreferenceHelper.getInstance().putString("chat_KEY_LOCAL_NOTIFICATION_CHANNEL_ID_VERSION", version);
    }

    public static String getLocalChannelVersion() {
        // With nothing stored this returns "1", and a stored "1" is also returned directly.
        String oldVersion = PreferenceHelper.getInstance().getString("chat_KEY_LOCAL_NOTIFICATION_CHANNEL_ID_VERSION", "1");
        if ("1".equals(oldVersion)) {
            return oldVersion;
        }
        /*vivo 开启自定义通知时固定使用版本1*/
        if (isVivo() && isVivoCustomNotificationOpen()) {
            return "1";
        }
        return oldVersion;
    }

    public static void deleteLocalChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getNotificationManager(context);
            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
            // Deletes channels of every version under the four local prefixes; nullToEmpty keeps a
            // null id from failing the prefix test.
            if (channels == null) return;
            for (NotificationChannel channel : channels) {
                String channelId = StringUtil.nullToEmpty(channel.getId());
                if (channelId.startsWith(NotifyUtil.CHANNEL_CHAT_LOCAL_1)
                        || channelId.startsWith(NotifyUtil.CHANNEL_CHAT_LOCAL_2)
                        || channelId.startsWith(NotifyUtil.CHANNEL_CHAT_LOCAL_3)
                        || channelId.startsWith(NotifyUtil.CHANNEL_CHAT_LOCAL_4))
                    notificationManager.deleteNotificationChannel(channelId);
            }
        }
    }

    public static void deleteOldLocalChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getNotificationManager(context);
            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
            if (channels == null) return;
            for (NotificationChannel channel : channels) {
                String channelId = StringUtil.nullToEmpty(channel.getId());
                // Keeps only channels whose id ends in "_v_0x_3", e.g. "chat_local_0x2_4_v_0x_3"
                // stays and "chat_local_0x2_2" is deleted.
                if ((channelId.startsWith(NotifyUtil.CHANNEL_CHAT_LOCAL_1)
                        || channelId.startsWith(NotifyUtil.CHANNEL_CHAT_LOCAL_2)
                        || channelId.startsWith(NotifyUtil.CHANNEL_CHAT_LOCAL_3)
                        || channelId.startsWith(NotifyUtil.CHANNEL_CHAT_LOCAL_4)) && !channelId.endsWith(VERSION_SUFFIX + "3")) {
                    notificationManager.deleteNotificationChannel(channelId);
                }
            }
        }
    }

    public static void createLocalChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The version is one more than the stored one, e.g. stored "3" parsed as 3 gives 4 and
            // the suffix "4_v_0x_3".
            int version = StringUtils2.parseVersion(getLocalChannelVersion()) + 1;
            String mVersion = version + VERSION_SUFFIX + "3";
            // Old channels are deleted first because the new ids differ from the old ones, so
            // without this the earlier channels would stay listed in settings.
            deleteLocalChannels(ApplicationBase.instance);
            createLocalChannel(ApplicationBase.instance, NotifyUtil.CHANNEL_CHAT_LOCAL_1, mVersion, "消息通知", NotificationManager.IMPORTANCE_HIGH);
            createLocalChannel(ApplicationBase.instance, NotifyUtil.CHANNEL_CHAT_LOCAL_2, mVersion, "响铃模式", NotificationManager.IMPORTANCE_HIGH);
            createLocalChannel(ApplicationBase.instance, NotifyUtil.CHANNEL_CHAT_LOCAL_3, mVersion, "振动模式", NotificationManager.IMPORTANCE_HIGH);
            createLocalChannel(ApplicationBase.instance, NotifyUtil.CHANNEL_CHAT_LOCAL_4, mVersion, "安静模式", NotificationManager.IMPORTANCE_HIGH);
            // The version is saved only after all four channels exist, so the next call counts up
            // from this one.
            saveLocalChannelVersion(String.valueOf(version));
        }
    }

    /**
     * 面包状态保活通知栏
     */

    /**
     * 判断是否开启了顶部面包状态提示
     */
    public static void startPermanentTipsIfNeeded() {
        // Runs only on Android 8.0 and up, once MainTabActivity exists, a user id is set and the
        // server setting item is present.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (MainTabActivity.instance == null) {
                return;
            }
            if (StringUtil.isEmpty(UserManager.getInstance().getUserId())) {
                return;
            }
            AfterBean.SettingFloatItem setting_float_item = ApplicationBase.getAfterBean().getSetting_float_item();
            if (setting_float_item == null) {
                return;
            }
            // "3" always starts the service, and "0" or empty never does. Any other value defers
            // to a per-user boolean whose default is whether the value equals "1", e.g. "2" with
            // nothing saved stays off.
            if ("3".equals(setting_float_item.getPermanent_tips_enable())) {
                startForegroundNotificationService();
                //强制这个保活服务开启
            } else if ("0".equals(setting_float_item.getPermanent_tips_enable())
                    || StringUtil.isEmpty(setting_float_item.getPermanent_tips_enable())) {
                //不开启保活服务
            } else {
                boolean isEnable = "1".equals(setting_float_item.getPermanent_tips_enable());
                if (PreferenceHelper.getInstance().getBoolean("me_NOTICE_SETTING_USER_" + UserManager.getInstance().getUserId(), isEnable)) {
                    startForegroundNotificationService();
                }
            }
        }
    }

    private static void startForegroundNotificationService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The flag is set before the start request, and nothing starts if DeviceInfoUtils
            // disallows foreground services.
            if (DeviceInfoUtils.getInstance().isForegroundAllowed()) {
                BackgroundNotificationService.isRunning = true;
                Intent innerService = new Intent(ApplicationBase.instance, BackgroundNotificationService.class);
                ApplicationBase.instance.startForegroundService(innerService);
            }
        }
    }

    public static void stopForegroundNotificationService() {
        // Stops only what this class marked as running, then clears the flag so a repeated call
        // does nothing.
        if (BackgroundNotificationService.isRunning) {
            Intent innerService = new Intent(ApplicationBase.instance, BackgroundNotificationService.class);
            ApplicationBase.instance.stopService(innerService);
            BackgroundNotificationService.isRunning = false;
        }
    }

    public static void openNotificationSettings(Context context) {
        // With a null context, the application instance is used instead.
        if (context == null) {
            context = ApplicationBase.instance;
        }

        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Intent intent = new Intent();

        // Each SDK range gets its own intent form. If starting it throws, the error is logged and
        // DensityUtils.openAppSettings opens instead.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //8.0及以上
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.0-7.1
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //4.4
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                //4.0.3
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.logException(new Exception("直接打开通知设置页面 异常:" + e.getMessage()));
            DensityUtils.openAppSettings(context);
        }
    }

    public static String getCategoryForType(String typeKey) {
        // Returns "" for a null, empty or unknown key. Known keys return the stored category or
        // their DEFAULT_CATEGORY value.
        String category = "";
        if (StringUtil.isNotEmpty(typeKey)) {
            switch (typeKey) {
                case CATEGORY_KEY_IM:
                    category = PreferenceHelper.getInstance().getString("common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_" + typeKey, DEFAULT_CATEGORY_MESSAGE);
                    break;
                case CATEGORY_KEY_SYS:
                    category = PreferenceHelper.getInstance().getString("common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_" + typeKey, DEFAULT_CATEGORY_SOCIAL);
                    break;
                case CATEGORY_KEY_CALL:
                    category = PreferenceHelper.getInstance().getString("common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_" + typeKey, DEFAULT_CATEGORY_CALL);
                    break;
                case CATEGORY_KEY_DOWNLOAD:
                    category = PreferenceHelper.getInstance().getString("common_KEY_HW_IM_LOCAL_PUSH_CATEGORY_" + typeKey, DEFAULT_CATEGORY_PROGRESS);
                    break;
                default:
                    break;
            }
        }
        return category;
    }

    public static boolean isEmui() {
        String romType = RomDetector.getRomType();
        return "sys_emui".equals(romType);
    }

    // ---- Other names and forms callers use for the members above ----

    public static void createChannel(Context ctx, String channelId, String channelName, int importance) {
        createNotificationChannel(ctx, channelId, channelName, importance);
    }

    /**
     * Same arguments as createLocalChannel; the id will be key + "_" + version.
     */
    public static void createChannel(Context context, String key, String version, String name, int importance) {
        createLocalChannel(context, key, version, name, importance);
    }

    public static void createChannelInGroup(Context context, String key, String version, String name, int importance) {
        createLocalChannel(context, key, version, name, importance);
    }

    /** Local channels are created only where the system has notification channels (8.0 and up). */
    public static boolean supportsLocalChannels() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static void resetChannels(Context context) {
        // Only removes local channels that lack the "_v_0x_3" suffix; it does not recreate
        // anything.
        deleteOldLocalChannels(context);
    }

    public static void deleteChannels(Context context) {
        deleteLocalChannels(context);
    }

    public static String getChannelVersion() {
        return getLocalChannelVersion();
    }

    public static String getChannelNo() {
        // Returns the same value as getChannelVersion, including the pin to "1".
        return getLocalChannelVersion();
    }

    public static void saveChannelNo(String version) {
        saveLocalChannelVersion(version);
    }

    /** On vivo with its custom notification switch on, the channel version stays pinned (see getLocalChannelVersion). */
    public static boolean isChannelCreated() {
        return isVivoCustomNotificationOpen();
    }

    public static boolean isHuawei() {
        return isEmui();
    }

    /** openNotificationSettings has a settings page to open from Android 4.0.3 on. */
    public static boolean canOpenNotificationSettings() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    public static void showNotification(Context ctx, Intent intent, String title, String txt, String channelId) {
        // This posts an incoming-call notification on channelId, with the call channel setup and
        // ID_CALL.
        showIncomingCallNotification(ctx, intent, title, txt, channelId);
    }

    /**
     * A one-to-one message came in while its chat isn't open: a chat notice (createNotificationBuilder, on the chat
     * channel) with the sender's name and the message, one per sender, that opens the chat with the sender.
     */
    public static void showMessageNotification(com.obdario.chat.entity.ChatMessage message) {
        String userId = message.getFromUserid();
        // The sender id converted to an int serves as both the notification id and the request
        // code. Each sender therefore has one notice and one PendingIntent, and a newer message
        // from that sender replaces the older one.
        int notifyId = StringUtil.toInt(userId);
        Intent intent = new Intent(ApplicationBase.instance, NewChatActivity.class);
        intent.putExtra("userid", userId);
        PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationBase.instance, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Any message that is not text shows the "[新消息]" placeholder instead of its body.
        String text = com.obdario.chat.utils.ChatMessageUtils.isTextMessage(message) ? message.getBody() : "[新消息]";
        NotificationCompat.Builder builder = createNotificationBuilder(R.drawable.obdario_icon, notifyId,
                message.getShowName(), text, 0, pendingIntent, 0);
        getNotificationManager(ApplicationBase.instance).notify(notifyId, builder.build());
        // The id is recorded in ActivityStack's pending list, which cancelAllNotifications clears.
        ActivityStack.getInstance().addPendingNotification(notifyId);
    }

    public static void showCallNotification(int notifyId, String content, Bitmap icon, String userId) {
        // Reuses the ongoing chatting notification, so it shares its single builder and
        // PendingIntent.
        showChattingNotification(notifyId, content, icon, userId);
    }

    public static void cancel(int notifyId) {
        cancelNotification(notifyId);
    }

    /** The app went to the background: the permanent status notification starts if it is enabled. */
    public static void onBackground() {
        startPermanentTipsIfNeeded();
    }

    /** The app is in front again: the permanent status notification stops. */
    public static void onForeground() {
        stopForegroundNotificationService();
    }
}
