package com.obdario.control.util;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.obdario.R;
import com.rensavio.android.sdk.config.base.SdkConfig;

/**
 * The app's sound effects: one effect at a time, chosen by an effect code (matching music, match
 * found, countdown, gift animation, chat and payment states), played a number of times.
 */
public final class ControlStateManager {

    /** Matching in progress (background tune). */
    public static final int SOUND_MATCHING = 0;
    /** A gift animation flying up / down. */
    public static final int SOUND_GIFT_UP = 4;
    public static final int SOUND_GIFT_DOWN = 5;
    /** Payment succeeded (ChargeSuccessActivity). */
    public static final int SOUND_CHARGE_SUCCESS = 35;
    /** A match was found. */
    public static final int SOUND_MATCHED = 49;
    /** The call-her countdown started. */
    public static final int SOUND_COUNTDOWN = 50;
    /** Ten or more gifts at once. */
    public static final int SOUND_GIFT_COMBO = 51;

    private static final ControlStateManager INSTANCE = new ControlStateManager();

    private MediaPlayer player;
    private int state = -1;
    private int remaining;

    private ControlStateManager() {
    }

    public static ControlStateManager getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        Application app = SdkConfig.getApplication();
        return app;
    }

    /** The raw sound of an effect code; 0 when the code has no sound. */
    static int soundOf(int code) {
        switch (code) {
            case SOUND_MATCHING:
                return R.raw.ring2;
            case SOUND_MATCHED:
            case SOUND_CHARGE_SUCCESS:
                return R.raw.havemsg;
            case SOUND_COUNTDOWN:
                return R.raw.new_message;
            case SOUND_GIFT_UP:
            case SOUND_GIFT_DOWN:
            case SOUND_GIFT_COMBO:
                return R.raw.characters_gif;
            case 30:
            case 31:
            case 32:
            case 33:
                return R.raw.msg_recv;
            case 38:
            case 39:
                return R.raw.message_outside;
            case 40:
            case 41:
            case 42:
            case 43:
                return R.raw.voice_gif;
            default:
                return 0;
        }
    }

    /** Plays the effect of code times times (0 or less: over and over until stopped). */
    public synchronized void play(int code, int times) {
        stop();
        Context context = context();
        int res = soundOf(code);
        if (context == null || res == 0) {
            return;
        }
        MediaPlayer mp = MediaPlayer.create(context, res);
        if (mp == null) {
            return;
        }
        player = mp;
        state = code;
        remaining = times;
        mp.setLooping(times <= 0);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer finished) {
                synchronized (ControlStateManager.this) {
                    if (finished != player) {
                        return;
                    }
                    remaining--;
                    if (remaining > 0) {
                        finished.seekTo(0);
                        finished.start();
                    } else {
                        stop();
                    }
                }
            }
        });
        mp.start();
    }

    public void playSound(int code, int times) {
        play(code, times);
    }

    /** Enters a state and plays its effect once. */
    public void setState(int code) {
        play(code, 1);
        state = code;
    }

    /** Enters a state and plays its effect times times. */
    public void setState(int code, int times) {
        play(code, times);
        state = code;
    }

    public void setMode(int code) {
        setState(code);
    }

    /** The last state entered (-1 after reset). */
    public int getState() {
        return state;
    }

    /** Stops the effect that plays. */
    public synchronized void stop() {
        MediaPlayer mp = player;
        player = null;
        remaining = 0;
        if (mp != null) {
            try {
                if (mp.isPlaying()) {
                    mp.stop();
                }
            } catch (IllegalStateException ignored) {
                // already stopped
            }
            mp.release();
        }
    }

    public void stopSound() {
        stop();
    }

    /** Stops any effect and forgets the state. */
    public void reset() {
        stop();
        state = -1;
    }

    public synchronized boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public AudioManager getAudioManager() {
        Context context = context();
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Whether sound goes to the earpiece (in-call mode, speaker off). */
    public boolean isEarpieceMode() {
        AudioManager am = getAudioManager();
        return am != null && am.getMode() == AudioManager.MODE_IN_COMMUNICATION && !am.isSpeakerphoneOn();
    }
}
