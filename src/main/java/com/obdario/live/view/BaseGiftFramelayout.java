package com.obdario.live.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.entity.LiveGift;

/**
 * Base of the full-screen gift animations of a live room: holds the gift being played, whether it plays,
 * and the room's callback. Subclasses build the animation in startAnimation().
 */
public abstract class BaseGiftFramelayout extends FrameLayout {

    /** Callback code used when the user taps the playing gift's sender. */
    public static final int ACTION_SENDER_CLICK = 111;

    protected LiveGift gift;
    protected boolean isPlaying;
    protected View animView;
    protected ActionCallback callback;

    public BaseGiftFramelayout(Context context) {
        this(context, null);
    }

    public BaseGiftFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the inflated animation view; a tap on it reports the gift's sender to the room. */
    protected void initView(View view) {
        this.animView = view;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null && gift != null && gift.getGiftSenderId() != null) {
                    callback.onAction(ACTION_SENDER_CLICK, gift.getGiftSenderId(), null, null);
                }
            }
        });
    }

    public void setModel(LiveGift model) {
        this.gift = model;
    }

    /** The gift this layout is playing (the model last set). */
    public LiveGift getmGift() {
        return gift;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /** Shows the layout and starts the animation; returns it so the caller can follow its end. */
    public AnimatorSet buildAnimator() {
        if (gift == null) {
            return null;
        }
        setVisibility(VISIBLE);
        isPlaying = true;
        return startAnimation();
    }

    /** Builds and starts the animation; its end listener must set isPlaying back to false. */
    public abstract AnimatorSet startAnimation();
}
