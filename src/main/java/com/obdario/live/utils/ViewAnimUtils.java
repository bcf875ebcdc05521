package com.obdario.live.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/** Small attention animations of room views. */
public final class ViewAnimUtils {
    private ViewAnimUtils() {
    }

    /** Grows the view to scale and back once (300 ms each way). */
    public static AnimatorSet createScaleAnim(View view, float scale) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, scale, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, scale, 1f));
        set.setDuration(600);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        return set;
    }

    /** Pulses the view to scale and back three times. */
    public static AnimatorSet createPulseAnim(View view, float scale) {
        ObjectAnimator x = ObjectAnimator.ofFloat(view, "scaleX", 1f, scale, 1f);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, "scaleY", 1f, scale, 1f);
        x.setRepeatCount(2);
        y.setRepeatCount(2);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y);
        set.setDuration(400);
        return set;
    }
}
