package com.obdario.control.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.rensavio.android.sdk.config.base.SdkConfig;

/**
 * Plays the app's ring sound (raw resource "ring2") for a number of seconds, looping; one sound
 * at a time for the whole app.
 */
public final class MyRingAudio {
    private static final MyRingAudio INSTANCE = new MyRingAudio();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stopper = this::stop;
    private MediaPlayer player;

    private MyRingAudio() {
    }

    public static MyRingAudio getInstance() {
        return INSTANCE;
    }

    /** Plays the ring sound, stopping by itself after seconds (at once for 0 or less). */
    public synchronized void play(int seconds) {
        stop();
        Context context = SdkConfig.getApplication();
        if (context == null || seconds <= 0) {
            return;
        }
        int res = context.getResources().getIdentifier("ring2", "raw", context.getPackageName());
        if (res == 0) {
            return;
        }
        try {
            player = MediaPlayer.create(context, res);
        } catch (RuntimeException e) {
            player = null;
        }
        if (player == null) {
            return;
        }
        player.setLooping(true);
        player.start();
        handler.postDelayed(stopper, seconds * 1000L);
    }

    /** Stops the sound if one is playing. */
    public synchronized void stop() {
        handler.removeCallbacks(stopper);
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }
}
