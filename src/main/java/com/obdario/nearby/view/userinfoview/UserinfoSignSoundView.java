/*
 * Shows a voice signature's length and like count, and plays or stops it on tap. setData stores
 * the bean and hides the view when there is no sound. toggle builds a MediaPlayer, which stop
 * releases. Playback ending, stopPlay and detaching from the window all go through stop, so at
 * most one player exists at a time.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;

/** The user's voice signature on the profile: its length and likes; a tap plays it (tap again to stop). */
public class UserinfoSignSoundView extends LinearLayout {
    private final TextView timeText;
    private final TextView praiseText;
    /**
     * Kept for toggle, which reads the sound source from it at tap time.
     */
    private UserinfoHeaderBean.SignSoundBean data;
    /**
     * Non-null while preparing or playing; toggle uses it to tell whether a tap starts or stops
     * playback.
     */
    private MediaPlayer player;

    public UserinfoSignSoundView(Context context) {
        this(context, null);
    }

    public UserinfoSignSoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        timeText = new TextView(context);
        praiseText = new TextView(context);
        addView(timeText);
        addView(praiseText);
        setOnClickListener(v -> toggle());
    }

    public void setData(UserinfoHeaderBean.SignSoundBean data) {
        this.data = data;
        boolean has = data != null && data.getSignsound() != null && data.getSignsound().length() > 0;
        setVisibility(has ? VISIBLE : GONE);
        if (has) {
            // The length gets a trailing quote mark: "15" shows as 15", and a missing length as
            // 0".
            timeText.setText((data.getSignsoundtime() == null ? "0" : data.getSignsoundtime()) + "\"");
            praiseText.setText(data.getSoundsignpraise() == null ? "" : data.getSoundsignpraise());
        }
    }

    private void toggle() {
        // A tap while a player exists stops it rather than starting a second one.
        if (player != null) {
            stop();
            return;
        }
        if (data == null || data.getSignsound() == null) {
            return;
        }
        try {
            player = new MediaPlayer();
            // If the source cannot be set, the catch releases the half-built player.
            player.setDataSource(data.getSignsound());
            // Releasing on completion lets the next tap play the sound again from the start.
            player.setOnCompletionListener(mp -> stop());
            player.prepareAsync();
            player.setOnPreparedListener(MediaPlayer::start);
        } catch (Exception e) {
            // Any setup error leaves no player behind, so the next tap tries afresh.
            stop();
        }
    }

    /** Stops the voice signature if it is playing (the profile leaves or the page changes). */
    public void stopPlay() {
        stop();
    }

    /**
     * release frees the player's resources, and the null marks the view as idle for toggle.
     */
    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops playback when the view leaves the window, so the sound does not keep playing
        // afterwards.
        stop();
    }
}
