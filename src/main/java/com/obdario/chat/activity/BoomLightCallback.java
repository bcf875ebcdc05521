package com.obdario.chat.activity;

import com.obdario.chat.view.BoomLightView;

class BoomLightCallback implements BoomLightView.BoomLightListener {
    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
        // The runnable has already removed the queue tag. Only a call without keepState triggers
        // the refresh.
        NewChatActivity.handleAnimationEnd(owner.activity, owner.keepState);
        if (!owner.keepState) {
            NewChatActivity.refreshAfterAnimation(owner.activity, true);
        }
    }

    final BoomLightRunnable owner;

    BoomLightCallback(BoomLightRunnable pOwner) {
        owner = pOwner;
    }
}
