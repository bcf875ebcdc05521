package com.rensavio.obdario.commonlibrary.view.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * An image view that plays an animation file (assets path or url) or shows a picture. No Lottie
 * renderer is available here, so an animation runs as its timeline only: progress goes 0..1 over
 * the duration, repeating as set, and the animator listeners hear its start, repeats and end; the
 * view shows the picture given with loadImage. h() / a() / a(listener) / b(listener) are
 * playAnimation / resumeAnimation / addAnimatorListener / removeAnimatorListener under the
 * library's short names.
 */
public class LottieImageView extends ImageView {

    private static final long DEFAULT_DURATION_MS = 1000L;
    private static final int FRAMES = 60;

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final List<Animator.AnimatorListener> listeners = new ArrayList<>();
    private String animationName;
    private float progress;

    public LottieImageView(Context context) {
        this(context, null);
    }

    public LottieImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animator.setDuration(DEFAULT_DURATION_MS);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                progress = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
    }

    /** The animation to play (an assets path or a url). */
    public void setAnimation(String name) {
        this.animationName = name;
    }

    public String getAnimationName() {
        return animationName;
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count < 0 ? ValueAnimator.INFINITE : count);
    }

    public void loop(boolean loop) {
        setRepeatCount(loop ? -1 : 0);
    }

    public void playAnimation() {
        animator.cancel();
        animator.start();
    }

    /** Goes on playing from the current progress (starts the timeline if it is not running). */
    public void resumeAnimation() {
        if (!animator.isRunning()) {
            float resumeFrom = progress;
            animator.start();
            animator.setCurrentFraction(resumeFrom);
        }
    }

    /** Where the timeline ends (0..1 of the animation). */
    public void setMaxProgress(float max) {
        animator.setFloatValues(0f, Math.max(0f, Math.min(1f, max)));
    }

    public void startPlay() {
        playAnimation();
    }

    public void stopPlay() {
        animator.cancel();
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    public boolean isAnimating() {
        return animator.isRunning();
    }

    public void setProgress(float p) {
        progress = Math.max(0f, Math.min(1f, p));
        if (!animator.isRunning()) {
            animator.setCurrentFraction(progress);
        }
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setFrame(int frame) {
        setProgress(frame / (float) FRAMES);
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            animator.addListener(listener);
        }
    }

    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        listeners.remove(listener);
        animator.removeListener(listener);
    }

    /**
     * Shows the picture at url after delayMs; an animated one (dynamic) then plays its timeline
     * with the repeat count set.
     */
    public void loadImage(final String url, int delayMs, final boolean dynamic) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader2.getInstance().loadImage(getContext(), url, LottieImageView.this);
                if (dynamic) {
                    playAnimation();
                }
            }
        }, Math.max(0, delayMs));
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
