/*
 * Listens for the end of the boom light animation, then has the activity play its next pending
 * animation and, unless keepState is set, refresh its messages.
 */
package com.obdario.chat.activity;

import com.obdario.chat.view.BoomLightView;

class BoomLightCallback implements BoomLightView.BoomLightListener {
    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
        owner.activity.playPendingAnimation(owner.keepState);
        if (!owner.keepState) {
            owner.activity.refreshMessages(true);
        }
    }

    final BoomLightRunnable owner;

    BoomLightCallback(BoomLightRunnable pOwner) {
        owner = pOwner;
    }
}
