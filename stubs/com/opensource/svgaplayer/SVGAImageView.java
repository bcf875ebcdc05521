// Stands in for the SVGA player (com.opensource.svgaplayer.SVGAImageView): plays its SVGADrawable's frames at
// the entity's frame rate for the set number of loops (0 = endless) and tells the SVGACallback;
// stepToFrame(frame, play) shows (and plays from) a frame.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Plays by running a linear ValueAnimator over frame indices, clamped to the entity's range, that
 * sets the drawable's frame and reports each step; a cancelled run skips the end handling, so
 * stopping or restarting never calls onFinished.
 */
public class SVGAImageView extends ImageView {
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean interceptDetachedFromWindow = true;
    private SVGACallback callback;
    private ValueAnimator animator;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setInterceptDetachedFromWindow(boolean intercept) {
        this.interceptDetachedFromWindow = intercept;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    private SVGADrawable svga() {
        Drawable d = getDrawable();
        return d instanceof SVGADrawable ? (SVGADrawable) d : null;
    }

    public void startAnimation() {
        startAnimation(0);
    }

    /** Shows this frame; with andPlay the animation goes on from it. */
    public void stepToFrame(int frame, boolean andPlay) {
        SVGADrawable drawable = svga();
        if (drawable == null) return;
        stopAnimator();
        animating = false;
        int frames = Math.max(1, drawable.getVideoItem().getFrames());
        int at = Math.max(0, Math.min(frame, frames - 1));
        drawable.setCleared(false);
        drawable.setCurrentFrame(at);
        if (callback != null) callback.onStep(at, (at + 1) / (double) frames);
        if (andPlay) startAnimation(at);
    }

    private void startAnimation(int fromFrame) {
        final SVGADrawable drawable = svga();
        if (drawable == null) return;
        stopAnimator();
        drawable.setCleared(false);
        final SVGAVideoEntity item = drawable.getVideoItem();
        final int frames = Math.max(1, item.getFrames());
        animator = ValueAnimator.ofInt(Math.max(0, Math.min(fromFrame, frames - 1)), frames - 1);
        animator.setInterpolator(new LinearInterpolator());
        int start = Math.max(0, Math.min(fromFrame, frames - 1));
        // One loop lasts the remaining frames at the entity's rate, and each repeat replays from
        // the same start frame: 20 frames from frame 5 at 20 fps give 15 × 50 = 750 ms.
        animator.setDuration((long) (Math.max(1, frames - start) * (1000.0 / Math.max(1, item.getFPS()))));
        animator.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        animator.addUpdateListener(a -> {
            int frame = (Integer) a.getAnimatedValue();
            drawable.setCurrentFrame(frame);
            if (callback != null) callback.onStep(frame, (frame + 1) / (double) frames);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) callback.onRepeat();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (cancelled) return;
                if (clearsAfterStop) drawable.setCleared(true);
                if (callback != null) callback.onFinished();
            }
        });
        animating = true;
        animator.start();
    }

    public void pauseAnimation() {
        stopAnimation(false);
        if (callback != null) callback.onPause();
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        stopAnimator();
        animating = false;
        SVGADrawable d = svga();
        if (d != null) d.setCleared(clear);
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator.removeAllListeners();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (interceptDetachedFromWindow) stopAnimation(true);
    }
}
