package com.obdario.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * Sounds of the chat and call screens (message tones, the ringing tone) played through one player, and the call
 * switch state the modules set (stored per key in the "call_state" preferences).
 */
public final class CallUtils {

    private static final String PREFS = "call_state";
    private static final String DEFAULT_KEY = "default";

    private static MediaPlayer player;

    private CallUtils() {
    }

    /**
     * Plays a raw resource of the app (0: the system's notification sound), looping when loop; any sound already
     * playing stops first.
     */
    public static synchronized void playSound(Context context, int rawRes, boolean loop) {
        stop();
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            MediaPlayer mp;
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(loop ? AudioAttributes.USAGE_NOTIFICATION_RINGTONE : AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            int session = ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId();
            if (rawRes != 0) {
                mp = MediaPlayer.create(app, rawRes, attrs, session);
            } else {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mp = uri == null ? null : MediaPlayer.create(app, uri, null, attrs, session);
            }
            if (mp == null) {
                return;
            }
            mp.setLooping(loop);
            mp.setOnCompletionListener(p -> {
                if (!p.isLooping()) {
                    release(null);
                }
            });
            mp.start();
            player = mp;
        } catch (RuntimeException e) {
            stop();
        }
    }

    public static void playRing(Context context, int rawRes, boolean loop) {
        playSound(context, rawRes, loop);
    }

    public static void playRingtone(Context context, int rawRes, boolean loop) {
        playSound(context, rawRes, loop);
    }

    private static synchronized void stop() {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException ignored) {
                // already stopped
            }
            player.release();
            player = null;
        }
    }

    public static void stopRing(Context context) {
        stop();
    }

    public static void stopRingtone(Context context) {
        stop();
    }

    public static void stopCallSound(Context context) {
        stop();
    }

    public static void release(Context context) {
        stop();
    }

    // ---- call switch state ----

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores the open type and the red-dot flag of the default call switch. */
    public static void updateState(Context context, int openType, boolean isRed) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putInt(DEFAULT_KEY + "_open", openType).putBoolean(DEFAULT_KEY + "_red", isRed).apply();
    }

    /** Stores whether the switch under key is open and whether it shows a red dot. */
    public static void updateState(Context context, String key, boolean open, boolean isRed) {
        if (context == null || key == null) {
            return;
        }
        prefs(context).edit().putBoolean(key + "_open", open).putBoolean(key + "_red", isRed).apply();
    }

    public static void resetState(Context context) {
        if (context != null) {
            prefs(context).edit().clear().apply();
        }
    }
}
