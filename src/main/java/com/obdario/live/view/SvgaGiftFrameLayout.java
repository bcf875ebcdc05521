/*
 * Plays the gift held in the inherited gift field through GiftStagePlayer, passing its image, a
 * caption and the animation listener. Both entry points set isPlaying before playing and give
 * GiftStagePlayer a runnable that clears it again.
 */
package com.obdario.live.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;

import com.obdario.chat.view.AnimationFrameLayout;

/** Plays a gift's full-screen SVGA animation (the gift set with setModel) and reports start and end. */
public class SvgaGiftFrameLayout extends BaseGiftFramelayout {
    /**
     * Read at each play call, so a listener set later only affects plays started after it.
     */
    private AnimationFrameLayout.AnimationCallback animationListener;

    public SvgaGiftFrameLayout(Context context) {
        super(context);
    }

    public SvgaGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationListener(AnimationFrameLayout.AnimationCallback listener) {
        this.animationListener = listener;
    }

    /** Plays the animation of the gift with this id. */
    public void play(String giftId) {
        isPlaying = true;
        String image = gift != null ? gift.getImage() : null;
        // A null sender or name becomes empty text: sender A with name Rose gives "A 送出 Rose", a
        // null sender gives just "Rose", and a null gift gives an empty caption.
        String caption = gift != null ? (gift.getGiftSender() == null ? "" : gift.getGiftSender() + " 送出 ") + (gift.getName() == null ? "" : gift.getName()) : "";
        GiftStagePlayer.play(this, animationListener, caption, () -> isPlaying = false, image);
    }

    @Override
    public AnimatorSet startAnimation() {
        isPlaying = true;
        // Unlike play, the caption here is only the gift name, and the AnimatorSet that
        // GiftStagePlayer returns is passed back to the caller.
        return GiftStagePlayer.play(this, animationListener, gift != null ? gift.getName() : "", () -> isPlaying = false,
                gift != null ? gift.getImage() : null);
    }
}
