/*
 * Keeps the screen-capture grant in static fields, so other code can read it through the static
 * getters without binding to the service. onStartCommand raises the ongoing notification and
 * stores the extras, and onDestroy clears them. A second start overwrites the stored grant.
 */
package com.obdario.live.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Foreground service that must be running while the screen is captured (API 29+). It is started
 * with the capture permission result ("uuid" of the recording, "resultCode", "data") and keeps it
 * for the recording side to read; isRecording is true from the start request until the service is
 * destroyed.
 */
public class RecordService extends Service {
    /**
     * On Android 8+ the app cannot change a channel's importance after it is created, so
     * IMPORTANCE_LOW set at first creation stays.
     */
    public static final String CHANNEL_ID = "live_screen_record";
    public static final int NOTIFICATION_ID = 0x5ec0;

    /**
     * Volatile, so a change made on the main thread is seen at once by threads that poll it.
     */
    public static volatile boolean isRecording;

    /**
     * Static, so these outlive the service instance; they are only meaningful while isRecording is
     * true.
     */
    private static String uuid;
    private static int resultCode;
    private static Intent resultData;

    public static String getUuid() {
        return uuid;
    }

    public static int getResultCode() {
        return resultCode;
    }

    public static Intent getResultData() {
        return resultData;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is used only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs before reading the extras, so the service enters the foreground on every start,
        // even when the intent is null.
        startForeground(NOTIFICATION_ID, buildNotification());
        if (intent != null) {
            uuid = intent.getStringExtra("uuid");
            // A missing extra reads as 0.
            resultCode = intent.getIntExtra("resultCode", 0);
            resultData = intent.getParcelableExtra("data");
            isRecording = true;
        }
        // If the process is killed, the system does not recreate the service, so a restart without
        // a grant cannot happen.
        return START_NOT_STICKY;
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only when absent, so repeated starts reuse it.
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Screen recording", NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setContentTitle("Screen recording")
                .setSmallIcon(android.R.drawable.presence_video_online)
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        isRecording = false;
        uuid = null;
        resultData = null;
        // Passing true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }
}
