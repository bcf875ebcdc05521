package com.obdario.live.streaming.activity;

import androidx.fragment.app.FragmentActivity;

import com.obdario.live.utils.FrameAnimationPlayer;

/**
 * The older anchor screen, kept for the live room code that still checks for it (LiveAnchorActivity is the
 * current one). Holds the room mode and the streaming state; stopping the stream closes the screen.
 */
public class CapStreamingActivity extends FragmentActivity {

    /** "private" for a private room. */
    public static String roomMode;

    /** True while the screen leaves the room open on close (switching rooms). */
    public boolean keepRoom;

    private boolean streaming;

    /** False while the screen is covered (e.g. by the system's screen-capture prompt). */
    public boolean isInForeground = true;

    /** The beauty settings the gift panel hands to the camera (null when the stream has none). */
    public com.obdario.common.interfaces.ActionCallback beautyParams;

    @Override
    protected void onResume() {
        super.onResume();
        isInForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInForeground = false;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    /** Plays the gift animation whose frames are in the given folder over the screen. */
    public void playAnimation(String animationDir) {
        FrameAnimationPlayer.play(this, animationDir);
    }

    public void stopStreaming() {
        stopStreaming("");
    }

    public void stopStreaming(String reason) {
        streaming = false;
        if (!isFinishing()) {
            finish();
        }
    }
}
