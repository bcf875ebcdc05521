package com.obdario.common.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/** Slides a panel in with an animation resource; see {@link AnimUtil}. */
public final class ViewAnimator {

    /** Told when the animation ended. */
    public interface AnimationEndListener {
        void onAnimationEnd(Animation animation);
    }

    private ViewAnimator() {
    }

    public static void slideIn(Context context, View view, int animRes, boolean showFirst, boolean fillAfter,
            AnimationEndListener listener) {
        AnimUtil.startAnimation(context, view, animRes, showFirst, fillAfter,
                listener == null ? null : listener::onAnimationEnd);
    }
}
