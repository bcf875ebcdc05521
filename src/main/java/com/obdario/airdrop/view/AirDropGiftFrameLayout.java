package com.obdario.airdrop.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.live.view.GiftFrameLayout;

/**
 * The air drop arrival: the caller's avatar with the drop's name ("name 空投来了"), then the end is
 * reported. prepare() clears what the previous drop left.
 */
public class AirDropGiftFrameLayout extends GiftFrameLayout {
    private AnimationFrameLayout.AnimationCallback animationListener;
    private boolean playing;
    private String airDropId;

    public AirDropGiftFrameLayout(Context context) {
        super(context);
    }

    public AirDropGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationListener(AnimationFrameLayout.AnimationCallback listener) {
        this.animationListener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getAirDropId() {
        return airDropId;
    }

    /** Gets ready for a new drop: no drop id, not playing. */
    public void prepare() {
        airDropId = null;
        playing = false;
    }

    public void play(String callerAvatar, String name, String id) {
        airDropId = id;
        playing = true;
        com.obdario.live.view.GiftStagePlayer.play(this, animationListener,
                (name == null ? "" : name) + " 空投来了", () -> playing = false, callerAvatar);
    }
}
