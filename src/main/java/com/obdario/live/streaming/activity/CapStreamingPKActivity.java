package com.obdario.live.streaming.activity;

import androidx.fragment.app.FragmentActivity;

import com.obdario.live.utils.FrameAnimationPlayer;

/**
 * The older anchor screen with PK and link-mic, kept for the live room code that still checks for it
 * (LiveAnchorActivity is the current one). Holds the PK, link-mic and streaming state the room reads.
 */
public class CapStreamingPKActivity extends FragmentActivity {

    /** "private" for a private room. */
    public static String roomMode;
    /** "private" for a private room. */
    public static String roomType;

    /** True while the screen leaves the room open on close (switching rooms). */
    public boolean keepRoom;

    private boolean switchingRoom;
    private boolean pkMode;
    private boolean pkHost;
    private boolean pkLiving;
    private boolean officialPkMode;
    private boolean officialPkLayoutShown;
    private boolean finishingPk;
    private boolean micLinking;
    private boolean streaming = true;

    /** Set once the live has ended, so closing the screen does not end it again. */
    public boolean liveFinished;

    /** The beauty settings the gift panel hands to the camera (null when the stream has none). */
    public com.obdario.common.interfaces.ActionCallback beautyParams;
    /** Height of the PK area that takes taps (the two anchors' videos). */
    private int pkClickHeight;

    public boolean isSwitchingRoom() {
        return switchingRoom;
    }

    public boolean isInPk() {
        return pkMode;
    }

    public boolean isPkHost() {
        return pkHost;
    }

    public boolean isPkLiving() {
        return pkMode && pkLiving;
    }

    public void setPkMode(boolean pkMode) {
        this.pkMode = pkMode;
        if (!pkMode) {
            pkLiving = false;
            pkHost = false;
            pkClickHeight = 0;
        } else {
            pkLiving = true;
            pkClickHeight = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        }
    }

    public boolean isOfficialPkMode() {
        return officialPkMode;
    }

    public void setOfficialPkMode(boolean officialPkMode) {
        this.officialPkMode = officialPkMode;
    }

    public void showOfficialPkLayout(boolean show) {
        officialPkLayoutShown = show;
    }

    public void setFinishingPk(boolean finishingPk) {
        this.finishingPk = finishingPk;
    }

    /** The end button may be tapped unless a PK is being finished. */
    public boolean isShowEndicClick() {
        return !finishingPk;
    }

    public int getPkClickHeight() {
        return pkClickHeight;
    }

    public boolean isLinking() {
        return micLinking;
    }

    public void setMicLinking(boolean micLinking) {
        this.micLinking = micLinking;
    }

    public void stopMicLink() {
        micLinking = false;
    }

    public void resetMicViews() {
        micLinking = false;
    }

    public void stopPkStream() {
        setPkMode(false);
        officialPkMode = false;
        officialPkLayoutShown = false;
        finishingPk = false;
    }

    /** Plays the gift animation whose frames are in the given folder over the screen. */
    public void playAnimation(String animationDir) {
        FrameAnimationPlayer.play(this, animationDir);
    }

    public void stopStreaming(String reason) {
        streaming = false;
        stopPkStream();
        stopMicLink();
        if (!isFinishing()) {
            finish();
        }
    }

    public void finishLive() {
        stopStreaming("");
    }
}
