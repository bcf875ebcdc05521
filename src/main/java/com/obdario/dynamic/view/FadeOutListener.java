/*
 * Finishes the heart effect after its fade-out: the heart is hidden, then a posted
 * RemoveViewRunnable removes it from the container once the animation callback has returned.
 */
package com.obdario.dynamic.view;

import android.view.View;
import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {
    final HeartAnimationListener heartListener;
    FadeOutListener(HeartAnimationListener listener){
        this.heartListener = listener;
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        heartListener.view.setVisibility(View.GONE);
        // 延迟移除view
        heartListener.container.post(new RemoveViewRunnable(FadeOutListener.this));
    }
}
