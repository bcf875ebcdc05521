/*
 * Keeps a video call's foreground notification in step with the call until the call ends.
 * onStartCommand puts the service in the foreground and starts a two-second watch loop; the loop
 * stops the service once CallActivityProvider reports no call. Bus events for this class's name
 * are handed to the main handler, which rebuilds the notification from the current call user.
 * onDestroy clears the handler, drops the bus subscription and the foreground state.
 */
package com.obdario.common.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.obdario.common.bus.EventBus2;
import com.obdario.common.call.CallActivityProvider;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.user.model.UserInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps a video call alive while its screen is in the background: an ongoing notification ("视频通话中" with the
 * other user's name) that opens the call screen. The call screen tells it (on the bus, under this class's name)
 * when the call's video is set up ({@link #EVENT_VIDEO_READY}) and when the other user is known
 * ({@link #EVENT_USER_UPDATED}); it stops itself once the call is over.
 */
public class VideoChatService extends Service {

    public static final int EVENT_VIDEO_READY = 10003;
    public static final int EVENT_USER_UPDATED = 10006;
    public static final String CHANNEL_ID = "video_call";
    public static final int NOTIFICATION_ID = 0x5102;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Observable<EventMsg> events;
    private Disposable subscription;
    /**
     * Re-posts itself every 2000 ms only while a call is in progress, so the loop ends by itself
     * once the call ends.
     */
    private final Runnable watch = new Runnable() {
        @Override
        public void run() {
            if (!CallActivityProvider.isInCall()) {
                stopSelf();
                return;
            }
            main.postDelayed(this, 2000L);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        events = EventBus2.getInstance().register(VideoChatService.class.getName());
        // Any other event type is ignored; matching events only post a rebuild to the main looper,
        // so the notification is always rebuilt there.
        subscription = events.subscribe(msg -> {
            if (msg != null && (msg.getType() == EVENT_VIDEO_READY || msg.getType() == EVENT_USER_UPDATED)) {
                main.post(this::updateNotification);
            }
        }, error -> { });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, build());
        // Removing before posting keeps a single watch loop when the service is started again
        // during the same call, instead of two loops polling side by side.
        main.removeCallbacks(watch);
        main.postDelayed(watch, 2000L);
        return START_NOT_STICKY;
    }

    private void updateNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(NOTIFICATION_ID, build());
        }
    }

    @SuppressWarnings("deprecation")
    private Notification build() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on the first build on Android O and later; each later build
            // finds it and reuses it.
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "视频通话",
                        NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        UserInfo user = CallActivityProvider.getInstance().getCallUser();
        // An empty name, when there is no call user or no nickname, picks the plain "点击返回通话" text
        // further down.
        String name = user != null && user.getNickname() != null ? user.getNickname() : "";
        Intent open = new Intent(this, CallActivityProvider.getVideoCallActivity());
        open.putExtra("small_icon", true);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, each rebuild updates the same pending
        // intent rather than adding another.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        builder.setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon
                : android.R.drawable.stat_sys_phone_call);
        builder.setContentTitle("视频通话中");
        builder.setContentText(name.isEmpty() ? "点击返回通话" : "与 " + name + " 通话中，点击返回");
        builder.setOngoing(true);
        return builder.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Passing null drops both the watch loop and any queued notification rebuilds, so neither
        // runs after teardown.
        main.removeCallbacksAndMessages(null);
        if (subscription != null) {
            subscription.dispose();
        }
        // Uses the same key as the register call in onCreate.
        EventBus2.getInstance().unregister(VideoChatService.class.getName(), events);
        stopForeground(true);
        super.onDestroy();
    }
}
