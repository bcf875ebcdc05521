package com.obdario.live.utils;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Plays a frame animation (an animation-list drawable) once in an ImageView: onStart runs as it
 * begins, onEnd when its last frame has shown. A drawable that is no animation shows at once and
 * onEnd runs right away.
 */
public final class FrameAnimationHelper {
    private FrameAnimationHelper() {
    }

    public static void play(int animationRes, final ImageView view, Runnable onStart, final Runnable onEnd) {
        if (view == null) return;
        view.setImageResource(animationRes);
        Drawable d = view.getDrawable();
        if (onStart != null) onStart.run();
        if (!(d instanceof AnimationDrawable)) {
            if (onEnd != null) onEnd.run();
            return;
        }
        AnimationDrawable animation = (AnimationDrawable) d;
        animation.setOneShot(true);
        long total = 0;
        for (int i = 0; i < animation.getNumberOfFrames(); i++) total += animation.getDuration(i);
        animation.stop();
        animation.start();
        if (onEnd != null) view.postDelayed(onEnd, total);
    }
}
