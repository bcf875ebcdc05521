package com.obdario.view;

/**
 * Base of the screens that host fragments (chat, call, settings tabs). Besides BaseActivity's services it keeps
 * whether one of its fragments is playing audio, so the screen can keep the audio focus while it plays.
 */
public class BaseFragmentActivity extends BaseActivity {
    private boolean playingAudio;

    public void setPlayingAudio(boolean playingAudio) {
        this.playingAudio = playingAudio;
    }

    public boolean isPlayingAudio() {
        return playingAudio;
    }
}
