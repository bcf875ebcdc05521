/*
 * Handles the end of the cupid heart animation by dropping its queue entry when it is at the head
 * and playing the next pending animation.
 */
package com.obdario.chat.activity;

import android.view.View;

import com.obdario.chat.view.AnimationFrameLayout.AnimationCallback;

class HeartAnimationCallback implements AnimationCallback {
    @Override
    public void onAnimationEnd() {
        if (owner.activity.animationQueue.size() > 0 && "cupid_animation".equals(owner.activity.animationQueue.get(0))) {
            owner.activity.animationQueue.remove(0);
        }
        owner.activity.playPendingAnimation(owner.keepState);
        // Unless keepState is set, nearby users are requested when isNoHeartBox() is true and the
        // header view is hidden; otherwise messages are refreshed.
        if (!owner.keepState) {
            if (owner.activity.isNoHeartBox() && owner.activity.headerView.getVisibility() != View.VISIBLE) {
                owner.activity.requestNearbyUsers();
            } else {
                owner.activity.refreshMessages(true);
            }
        }
    }

    @Override
    public void onAnimationStart() {
    }

    final HeartAnimationRunnable owner;

    HeartAnimationCallback(HeartAnimationRunnable pOwner) {
        owner = pOwner;
    }
}
