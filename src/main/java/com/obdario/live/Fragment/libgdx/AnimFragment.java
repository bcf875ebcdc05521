/*
 * Runs one gift's fade on a blank full-screen stage and reports its start and end to an
 * AnimListener. The stage is created transparent. The first onResume that has a view starts a
 * 0→1→1→0 alpha animation over DURATION_MS, and its start and end callbacks forward to the
 * listener. onDestroyView detaches the listener before cancelling, so a fragment torn down mid-run
 * reports no end.
 */
package com.obdario.live.Fragment.libgdx;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.obdario.live.entity.LiveGift;

/**
 * Plays one full-screen gift animation and reports its start and end. The particle engine the
 * animation used is not part of this build: the fragment fades its stage in and out over
 * DURATION_MS instead, with the same start/end reporting.
 */
public class AnimFragment extends Fragment {
    public static final long DURATION_MS = 3000;

    public interface AnimListener {
        void end();

        void start();
    }

    private LiveGift gift;
    private AnimListener animListener;
    private ObjectAnimator animator;
    /**
     * Set on the first run so that a later onResume, for example after returning from the
     * background, does not replay the gift.
     */
    private boolean played;

    public void setGift(LiveGift gift) {
        this.gift = gift;
    }

    public LiveGift getGift() {
        return gift;
    }

    public void setAnimListener(AnimListener animListener) {
        this.animListener = animListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout stage = new FrameLayout(inflater.getContext());
        stage.setAlpha(0f);
        return stage;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (played || getView() == null) {
            return;
        }
        played = true;
        // The four keyframes split the run into three equal stretches of its progress: fade in,
        // hold fully visible, then fade out. At 3000 ms that is roughly a second each, before the
        // default easing bends the timing.
        animator = ObjectAnimator.ofFloat(getView(), "alpha", 0f, 1f, 1f, 0f);
        animator.setDuration(DURATION_MS);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animListener != null) animListener.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animListener != null) animListener.end();
            }
        });
        animator.start();
    }

    @Override
    public void onDestroyView() {
        if (animator != null) {
            // Removing the listeners first matters because cancel fires onAnimationEnd, which
            // would otherwise call end() on a listener whose fragment view is going away.
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDestroyView();
    }
}
