/*
 * Lays a white full-size flash view under a light text view centred in the layer. startAnimation
 * runs a burst stage and then a shoot stage inside one AnimatorSet. heartY and playCamera are read
 * when startAnimation runs, so they must be set first. The running set is shared with the end
 * listener and onDetachedFromWindow. A new start or a detach cancels the run in progress.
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
 * The "boom light" (burst of light) animation of the chat: a light bursts in the middle of the
 * screen and shoots up to the title bar's heart (heart_y). With the camera flash on, the screen
 * flashes white as the light bursts. The listener hears the start and the end.
 */
public class BoomLightView extends FrameLayout {

    /** Told when the animation starts and ends. */
    public interface BoomLightListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    private final View flash;
    private final TextView light;
    /**
     * This is a window y coordinate; the shoot stage moves the light by its distance from this
     * layer's centre.
     */
    private float heartY;
    private boolean playCamera;
    private BoomLightListener listener;
    private AnimatorSet running;

    public BoomLightView(Context context) {
        this(context, null);
    }

    public BoomLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flash = new View(context);
        flash.setBackgroundColor(Color.WHITE);
        flash.setAlpha(0f);
        addView(flash, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        light = new TextView(context);
        light.setText("\u2738");
        light.setTextColor(Color.parseColor("#FFD54F"));
        light.setTextSize(TypedValue.COMPLEX_UNIT_SP, 120);
        light.setVisibility(View.GONE);
        addView(light, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The title heart's middle in the window, where the light goes. */
    public void setHeart_y(float heartY) {
        this.heartY = heartY;
    }

    /** Whether the burst flashes (the app's light_flash setting). */
    public void setPlayCamera(boolean playCamera) {
        this.playCamera = playCamera;
    }

    public void setBoomLightCallBack(BoomLightListener listener) {
        this.listener = listener;
    }

    public void startAnimation() {
        // Cancelling runs the old end listener right away: it hides the light, clears the flash
        // and reports an end before the new start is reported.
        if (running != null) running.cancel();
        setVisibility(View.VISIBLE);
        light.setVisibility(View.VISIBLE);
        // Alpha and translation are reset from a previous run; scale is given by the burst's start
        // values.
        light.setAlpha(1f);
        light.setTranslationY(0);
        if (listener != null) listener.onAnimationStart();

        AnimatorSet burst = new AnimatorSet();
        // These keyframes overshoot: the light grows from 0.1 to 1.2 and settles at 1 within the
        // 700 ms burst.
        ObjectAnimator sx = ObjectAnimator.ofFloat(light, "scaleX", 0.1f, 1.2f, 1f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(light, "scaleY", 0.1f, 1.2f, 1f);
        if (playCamera) {
            // The flash alpha rises to 0.9 halfway through the burst and falls back to 0, together
            // with the scale.
            burst.playTogether(sx, sy, ObjectAnimator.ofFloat(flash, "alpha", 0f, 0.9f, 0f));
        } else {
            burst.playTogether(sx, sy);
        }
        burst.setDuration(700);

        int[] loc = new int[2];
        getLocationInWindow(loc);
        // For example, with the layer at window y 0 and 1600 high, the centre is 800; a heartY of
        // 120 gives a translation from 0 to -680.
        float centerY = loc[1] + getHeight() / 2f;
        AnimatorSet shoot = new AnimatorSet();
        // heartY is already the heart's middle, so it is the target as given; the light ends at
        // scale 0.2 and alpha 0.
        shoot.playTogether(ObjectAnimator.ofFloat(light, "translationY", 0f, heartY - centerY),
                ObjectAnimator.ofFloat(light, "scaleX", 1f, 0.2f),
                ObjectAnimator.ofFloat(light, "scaleY", 1f, 0.2f),
                ObjectAnimator.ofFloat(light, "alpha", 1f, 0f));
        shoot.setDuration(600);

        running = new AnimatorSet();
        running.playSequentially(burst, shoot);
        running.addListener(new AnimatorListenerAdapter() {
            private boolean done;

            @Override
            public void onAnimationEnd(Animator animation) {
                // This guard lets one run report its end only once.
                if (done) return;
                done = true;
                running = null;
                light.setVisibility(View.GONE);
                // A cancel can stop the burst mid-flash, so the flash is cleared here.
                flash.setAlpha(0f);
                if (listener != null) listener.onAnimationEnd();
            }
        });
        running.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here still runs the end listener, so the listener hears the end and the light
        // is hidden.
        if (running != null) running.cancel();
        super.onDetachedFromWindow();
    }
}
