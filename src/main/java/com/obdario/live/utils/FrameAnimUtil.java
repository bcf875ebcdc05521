package com.obdario.live.utils;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Plays a frame animation (an animation-list drawable) once on an image view. */
public final class FrameAnimUtil {

    private FrameAnimUtil() {
    }

    /**
     * Shows the drawable on the view and runs it once.
     *
     * @param onStart runs as it starts (may be null)
     * @param onEnd   runs once the last frame has shown (may be null)
     */
    public static void play(int drawableRes, final ImageView view, Runnable onStart, final Runnable onEnd) {
        if (view == null) {
            return;
        }
        view.setImageResource(drawableRes);
        Drawable drawable = view.getDrawable();
        if (onStart != null) {
            onStart.run();
        }
        long duration = 0;
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            animation.setOneShot(true);
            for (int i = 0; i < animation.getNumberOfFrames(); i++) {
                duration += animation.getDuration(i);
            }
            animation.stop();
            animation.start();
        }
        if (onEnd != null) {
            view.postDelayed(onEnd, duration);
        }
    }
}
