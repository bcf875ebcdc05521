/*
 * Reacts to the end of the crystal flower animation: drops the "flower_animation" entry if it
 * heads the animation queue, then has the activity play the next pending animation.
 */
package com.obdario.chat.activity;

import com.obdario.chat.view.AnimationFrameLayout.AnimationCallback;

class CrystalFlowerCallback implements AnimationCallback {
    @Override
    public void onAnimationEnd() {
        if (owner.activity.animationQueue.size() > 0 && "flower_animation".equals(owner.activity.animationQueue.get(0))) {
            owner.activity.animationQueue.remove(0);
        }
        owner.activity.playPendingAnimation(owner.keepState);
    }

    @Override
    public void onAnimationStart() {

    }

    final CrystalFlowerRunnable owner;

    CrystalFlowerCallback(CrystalFlowerRunnable pOwner) {
        owner = pOwner;
    }
}
