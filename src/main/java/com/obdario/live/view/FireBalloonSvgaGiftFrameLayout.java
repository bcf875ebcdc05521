package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obdario.chat.view.AnimationFrameLayout;

/**
 * The fire balloon gift: after the usual gift banner, the balloon flies in carrying the receiver's
 * avatar and name ("送给 receiver"), then the end is reported.
 */
public class FireBalloonSvgaGiftFrameLayout extends GiftFrameLayout {
    private AnimationFrameLayout.AnimationCallback animationListener;
    private boolean playing;

    public FireBalloonSvgaGiftFrameLayout(Context context) {
        super(context);
    }

    public FireBalloonSvgaGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationListener(AnimationFrameLayout.AnimationCallback listener) {
        this.animationListener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play(String giftId, String receiver, String receiverAvatar) {
        playing = true;
        String balloon = getGift() != null ? getGift().getImage() : null;
        GiftStagePlayer.play(this, animationListener, "送给 " + (receiver == null ? "" : receiver),
                () -> playing = false, balloon, receiverAvatar);
    }
}
