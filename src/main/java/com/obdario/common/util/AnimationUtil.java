package com.obdario.common.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/** Runs a view animation from a resource; see {@link AnimUtil}. */
public final class AnimationUtil {

    /** Told when the animation ended. */
    public interface AnimationEndListener {
        void onAnimationEnd(Animation animation);
    }

    private AnimationUtil() {
    }

    public static void startAnimation(Context context, View view, int animRes, boolean showFirst, boolean fillAfter,
            AnimationEndListener listener) {
        AnimUtil.startAnimation(context, view, animRes, showFirst, fillAfter,
                listener == null ? null : listener::onAnimationEnd);
    }
}
