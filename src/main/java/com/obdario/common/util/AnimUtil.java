package com.obdario.common.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/** Runs a view animation from a resource and tells when it ended. */
public final class AnimUtil {

    /** Told when the animation ended. */
    public interface AnimEndListener {
        void onAnimationEnd(Animation animation);
    }

    /** An animation listener where only the needed methods are written. */
    public abstract static class SimpleAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    private AnimUtil() {
    }

    /**
     * Plays the animation on the view: showFirst makes the view visible before it starts (an entering view),
     * fillAfter keeps the last frame.
     */
    public static void startAnimation(Context context, View view, int animRes, boolean showFirst, boolean fillAfter,
            AnimEndListener listener) {
        if (context == null || view == null) {
            return;
        }
        Animation animation;
        try {
            animation = AnimationUtils.loadAnimation(context, animRes);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return;
        }
        animation.setFillAfter(fillAfter);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation a) {
                if (listener != null) {
                    listener.onAnimationEnd(a);
                }
            }
        });
        if (showFirst) {
            view.setVisibility(View.VISIBLE);
        }
        view.clearAnimation();
        view.startAnimation(animation);
    }
}
