/*
 * Runs as a started, unbound foreground service. Each start re-posts the same ongoing notification
 * under NOTIFICATION_ID. The static isRunning flag follows the service's lifetime: onCreate sets
 * it and onDestroy clears it.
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
import android.os.IBinder;

/**
 * Keeps the app running while it is in the background (so that messages and calls still arrive), shown as an
 * ongoing notification that opens the app. {@link #isRunning} says whether it was started.
 */
public class BackgroundNotificationService extends Service {

    public static final String CHANNEL_ID = "background_service";
    public static final int NOTIFICATION_ID = 0x5101;

    /** The service was started (set by the starter, cleared when stopped). */
    public static volatile boolean isRunning;

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This is called on every start, not only the first, so repeated starts keep one
        // notification under the same id. START_STICKY asks the system to recreate the service
        // after it is killed. The intent is never read, so a null intent on restart is harmless.
        startForeground(NOTIFICATION_ID, buildNotification());
        return START_STICKY;
    }

    @SuppressWarnings("deprecation")
    private Notification buildNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel. The channel is created only when it
            // does not exist yet, and IMPORTANCE_MIN keeps it as quiet as possible.
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "后台运行",
                        NotificationManager.IMPORTANCE_MIN));
            }
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            // Before O there are no channels, so the deprecated builder is used.
            builder = new Notification.Builder(this);
        }
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // The launcher intent can be null, and then tapping the notification does nothing.
        if (open != null) {
            // FLAG_IMMUTABLE is required for pending intents when targeting Android 12 and later.
            builder.setContentIntent(PendingIntent.getActivity(this, 0, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // A notification must have a small icon, so the system chat icon is used when the app has
        // no icon id.
        builder.setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat);
        builder.setContentTitle(getApplicationInfo().loadLabel(getPackageManager()));
        builder.setContentText("正在后台运行，以便及时收到消息");
        builder.setOngoing(true);
        return builder.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        // Passing true also removes the ongoing notification.
        stopForeground(true);
        super.onDestroy();
    }
}
