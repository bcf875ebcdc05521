package com.obdario.live.player.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * The older viewer screen, kept for the live room code that still checks for it (LivePlayActivity is the
 * current one). Holds the room type, the PK state and whether the room stays open on close.
 */
public class PlaybackActivity extends FragmentActivity {

    /** "private" for a private room. */
    public static String roomType;

    /** True while the screen leaves the room open on close. */
    public boolean keepRoom;

    /** True while the viewer is recording the room's screen. */
    public boolean recording;

    private boolean switchingRoom;
    private boolean pkMode;
    private boolean playerReleased;

    public boolean isSwitchingRoom() {
        return switchingRoom;
    }

    /** Height of the PK area that takes taps: two videos side by side, each 3:4 of half the width. */
    public int getPkClickHeight() {
        return pkMode ? getResources().getDisplayMetrics().widthPixels * 2 / 3 : 0;
    }

    public void enterPkMode() {
        pkMode = true;
    }

    public void onPkClosed() {
        pkMode = false;
    }

    public void releasePlayer() {
        playerReleased = true;
        pkMode = false;
    }
}
