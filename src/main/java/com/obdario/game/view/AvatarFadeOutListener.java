package com.obdario.game.view;

import android.view.View;
import android.view.animation.Animation;

/** Removes a spawned avatar from the match view once its fade-out ends. */
class AvatarFadeOutListener implements Animation.AnimationListener {
    final GameMatchAvatarView owner;
    final View avatar;

    AvatarFadeOutListener(GameMatchAvatarView owner, View avatar) {
        this.owner = owner;
        this.avatar = avatar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        avatar.setVisibility(View.GONE);
        // Removed after the current drawing pass: a view can't leave its parent while it is drawn.
        owner.post(() -> owner.removeView(avatar));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
