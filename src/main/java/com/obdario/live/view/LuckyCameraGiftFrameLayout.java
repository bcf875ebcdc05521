/*
 * Both entry points set isPlaying, build the caption from the sender and receiver names (turning
 * null names into empty strings) and call GiftStagePlayer.play. They pass it the view, the
 * listener, the caption, the two avatars and a callback that clears isPlaying. The flag therefore
 * stays true until GiftStagePlayer runs that callback.
 */
package com.obdario.live.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;

import com.obdario.chat.view.AnimationFrameLayout;

/**
 * The lucky camera gift: shows the sender's and the receiver's avatars side by side as the photo
 * the camera took, with "sender 给 receiver 拍了一张幸运照", then reports the end.
 */
public class LuckyCameraGiftFrameLayout extends BaseGiftFramelayout {
    private AnimationFrameLayout.AnimationCallback animationListener;

    public LuckyCameraGiftFrameLayout(Context context) {
        super(context);
    }

    public LuckyCameraGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationListener(AnimationFrameLayout.AnimationCallback listener) {
        this.animationListener = listener;
    }

    public void play(String sender, String senderAvatar, String receiver, String receiverAvatar) {
        isPlaying = true;
        String caption = (sender == null ? "" : sender) + " 给 " + (receiver == null ? "" : receiver) + " 拍了一张幸运照";
        GiftStagePlayer.play(this, animationListener, caption, () -> isPlaying = false, senderAvatar, receiverAvatar);
    }

    @Override
    public AnimatorSet startAnimation() {
        // With no gift set, nothing plays, isPlaying is left unchanged and null is returned, so
        // callers must handle a null animator.
        if (gift == null) {
            return null;
        }
        isPlaying = true;
        String caption = (gift.getGiftSender() == null ? "" : gift.getGiftSender()) + " 给 "
                + (gift.getGiftReceiver() == null ? "" : gift.getGiftReceiver()) + " 拍了一张幸运照";
        return GiftStagePlayer.play(this, animationListener, caption, () -> isPlaying = false,
                gift.getGiftSenderAvatar(), gift.getGiftReceiverAvatar());
    }
}
