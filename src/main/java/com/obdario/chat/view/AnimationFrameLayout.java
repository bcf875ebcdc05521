/*
 * Plays a two-stage animation on a heart text view that the layer creates itself. startAnimation
 * resets the heart and then runs a grow stage and a fly stage one after the other inside one
 * AnimatorSet. The title heart's top and height must be set before starting, because the fly
 * target and the end scale are computed from them when the animation starts. The playing flag and
 * the running set are shared by startAnimation, its end listener and onDetachedFromWindow.
 * Starting again or detaching cancels any run in progress.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The full-screen layer of the chat's intimacy animation: a big heart grows in the middle of the
 * screen, then flies up into the title bar's heart (at bigHeartY, bigHeartHeight high) and fades.
 * The callback hears the start and the end.
 */
public class AnimationFrameLayout extends FrameLayout {

    /** Told when an animation starts and ends. */
    public interface AnimationCallback {
        void onAnimationStart();

        void onAnimationEnd();
    }

    /**
     * The grow stage plus the fly stage make a run of 1300 ms in all.
     */
    private static final long GROW_MS = 600;
    private static final long FLY_MS = 700;

    private final TextView heart;
    private int bigHeartY;
    private int bigHeartHeight;
    /**
     * This is true from startAnimation until the end listener runs; a cancel also reaches that
     * listener, so it is reset then too.
     */
    private boolean playing;
    private AnimatorSet running;

    public AnimationFrameLayout(Context context) {
        this(context, null);
    }

    public AnimationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        heart = new TextView(context);
        heart.setText("\u2764");
        heart.setTextColor(Color.parseColor("#FF4D6D"));
        heart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 96);
        heart.setVisibility(View.GONE);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The title heart's top in the window. */
    public void setBigHeartY(int y) {
        this.bigHeartY = y;
    }

    public void setBigHeartHeight(int height) {
        this.bigHeartHeight = height;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void startAnimation(final AnimationCallback callback) {
        // Cancelling runs the old set's end listener at once, which clears playing, hides the
        // heart and tells the old callback; the state below is set up again after that.
        if (running != null) running.cancel();
        playing = true;
        setVisibility(View.VISIBLE);
        heart.setVisibility(View.VISIBLE);
        // A finished or cancelled run leaves the heart faded, shrunk and moved, so all four
        // properties are reset.
        heart.setAlpha(1f);
        heart.setScaleX(0.2f);
        heart.setScaleY(0.2f);
        heart.setTranslationY(0);
        if (callback != null) callback.onAnimationStart();

        AnimatorSet grow = new AnimatorSet();
        grow.playTogether(ObjectAnimator.ofFloat(heart, "scaleX", 0.2f, 1f), ObjectAnimator.ofFloat(heart, "scaleY", 0.2f, 1f));
        grow.setDuration(GROW_MS);

        // Measured now, so a layer that has not been laid out has height 0 and its top counts as
        // the centre.
        int[] loc = new int[2];
        getLocationInWindow(loc);
        float centerY = loc[1] + getHeight() / 2f;
        // For example, a title heart with top 100 and height 40 gives a target of 120; with the
        // layer at window y 0 and 1600 high, the centre is 800, so translationY runs from 0 to
        // -680.
        float targetY = bigHeartY + bigHeartHeight / 2f;
        // This shrinks the heart to the title heart's height: a 300 px heart and a 40 px title
        // heart give 0.133. If either height is 0 (a heart never laid out, since it starts GONE),
        // the scale is 0.2.
        float endScale = heart.getHeight() > 0 && bigHeartHeight > 0 ? (float) bigHeartHeight / heart.getHeight() : 0.2f;
        AnimatorSet fly = new AnimatorSet();
        fly.playTogether(ObjectAnimator.ofFloat(heart, "translationY", 0f, targetY - centerY),
                ObjectAnimator.ofFloat(heart, "scaleX", 1f, endScale),
                ObjectAnimator.ofFloat(heart, "scaleY", 1f, endScale),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        fly.setDuration(FLY_MS);

        running = new AnimatorSet();
        running.playSequentially(grow, fly);
        running.addListener(new AnimatorListenerAdapter() {
            // A run can reach its end only once through this guard, so the callback hears one end
            // per start.
            private boolean done;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (done) return;
                done = true;
                playing = false;
                running = null;
                heart.setVisibility(View.GONE);
                if (callback != null) callback.onAnimationEnd();
            }
        });
        running.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here still runs the end listener, so the callback hears the end and the heart
        // is hidden.
        if (running != null) running.cancel();
        super.onDetachedFromWindow();
    }
}
