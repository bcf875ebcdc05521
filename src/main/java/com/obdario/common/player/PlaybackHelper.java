package com.obdario.common.player;

import android.content.Context;
import android.media.AudioManager;

import com.obdario.common.AppStateManager;

/**
 * A voice playing on a screen: while it plays the app holds the audio focus, so that music and other players
 * pause; stop() gives it back. A listener (one screen at a time) is told when playing starts and stops.
 */
public final class PlaybackHelper {

    /** Told when playing starts and stops. */
    public interface Listener {
        void onPlaybackStart();

        void onPlaybackStop();
    }

    private static final PlaybackHelper INSTANCE = new PlaybackHelper();

    private Listener listener;
    private boolean playing;
    private final AudioManager.OnAudioFocusChangeListener focusListener = change -> {
        if (change == AudioManager.AUDIOFOCUS_LOSS) {
            stop();
        }
    };

    private PlaybackHelper() {
    }

    public static PlaybackHelper getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** A voice starts playing. */
    @SuppressWarnings("deprecation")
    public void start() {
        AudioManager am = audioManager();
        if (am != null) {
            am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        playing = true;
        if (listener != null) {
            listener.onPlaybackStart();
        }
    }

    /** The voice stopped (or was stopped). */
    @SuppressWarnings("deprecation")
    public void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        AudioManager am = audioManager();
        if (am != null) {
            am.abandonAudioFocus(focusListener);
        }
        if (listener != null) {
            listener.onPlaybackStop();
        }
    }

    private static AudioManager audioManager() {
        Context c = AppStateManager.getInstance().getContext();
        return c == null ? null : (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
    }
}
