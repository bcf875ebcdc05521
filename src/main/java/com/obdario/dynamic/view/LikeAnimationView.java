package com.obdario.dynamic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/**
 * A see-through layer over a post screen where hearts float up after a like: a few hearts start
 * at the like button, drift sideways within the room to the right of it, rise a share of this
 * view's height and fade out.
 */
public class LikeAnimationView extends FrameLayout {

    private static final int HEART_COUNT = 5;
    private static final int HEART_SIZE = 90;
    private static final long DURATION = 1200;
    private static final long STAGGER = 120;

    private final Random random = new Random();
    /** How far the hearts rise, as a share of this view's height. */
    private float heightPercent = 0.5f;

    public LikeAnimationView(Context context) {
        this(context, null);
    }

    public LikeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
    }

    public void setHeightPercent(float heightPercent) {
        this.heightPercent = heightPercent;
    }

    /**
     * Hearts from the point (x, y) in window coordinates.
     *
     * @param rightSpace room to the right of x the hearts may drift into
     */
    public void playAnimation(int y, int x, int rightSpace) {
        int[] own = new int[2];
        getLocationInWindow(own);
        float startX = x - own[0];
        float startY = y - own[1];
        if (startY <= 0) {
            startY = getHeight() > 0 ? getHeight() - HEART_SIZE : 0;
        }
        float rise = Math.max(HEART_SIZE, (getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels) * heightPercent);
        int drift = Math.max(0, rightSpace);
        for (int i = 0; i < HEART_COUNT; i++) {
            launchHeart(startX, startY, rise, drift, i * STAGGER);
        }
    }

    public void showLikeAnimation(int y, int x, int rightSpace) {
        playAnimation(y, x, rightSpace);
    }

    /** Hearts from window x at the bottom of this view. */
    public void playAt(int x) {
        int[] own = new int[2];
        getLocationInWindow(own);
        int bottom = own[1] + (getHeight() > 0 ? getHeight() - HEART_SIZE : 0);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        playAnimation(bottom, x, width - (x - own[0]) - HEART_SIZE);
    }

    private void launchHeart(float startX, float startY, float rise, int drift, long delay) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(com.obdario.R.drawable.heart_icon);
        addView(heart, new LayoutParams(HEART_SIZE, HEART_SIZE));
        heart.setX(startX);
        heart.setY(startY);
        heart.setAlpha(0f);

        float endX = startX + (drift > 0 ? random.nextInt(drift + 1) : 0) - HEART_SIZE / 2f;
        ObjectAnimator up = ObjectAnimator.ofFloat(heart, "y", startY, startY - rise);
        ObjectAnimator side = ObjectAnimator.ofFloat(heart, "x", startX, endX);
        ObjectAnimator fade = ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f);
        ObjectAnimator grow = ObjectAnimator.ofFloat(heart, "scaleX", 0.6f, 1.2f);
        ObjectAnimator growY = ObjectAnimator.ofFloat(heart, "scaleY", 0.6f, 1.2f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(up, side, fade, grow, growY);
        set.setDuration(DURATION);
        set.setStartDelay(delay);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                heart.setVisibility(View.GONE);
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                });
            }
        });
        set.start();
    }
}
