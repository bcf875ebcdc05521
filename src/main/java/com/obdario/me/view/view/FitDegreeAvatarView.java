/*
 * Shows a center avatar and, while the loop runs, repeatedly spawns small round avatars picked at
 * random from a URL list. Each one appears on a ring around the center, moves toward a second
 * distance while scaling up and fading in and out, and is then removed. setCenterImage sets every
 * pixel size used for placement and motion. Until it runs, those sizes are 0, and it must run
 * after layout because it reads getWidth and getHeight. setAvatars starts tickRunnable, which adds
 * one avatar and reposts itself, first at once and then every 500 ms, until it is cancelled or
 * running is false.
 */
package com.obdario.me.view.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.chat.view.RoundImageView;
import com.obdario.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FitDegreeAvatarView extends RelativeLayout {
    private ImageView centerAvatar;
    private RelativeLayout avatarList;
    private List<String> avatarUrls = new ArrayList<>();
    private int avatarSize = 0;
    private int avatarPadding = 0;
    private int ringSize;
    /**
     * Twice the final distance from the center that spawned avatars move to (see animateAvatar).
     */
    private int maxOrbit;
    private float radiusOffset;
    private boolean running;

    /**
     * Holds the last chosen angle in degrees, despite its name. -1 means no angle has been chosen
     * yet.
     */
    private int lastRadius = -1;

    public FitDegreeAvatarView(Context context) {
        this(context, null);
    }

    public FitDegreeAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitDegreeAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_fit_degree_avatar, this);
        centerAvatar = findViewById(R.id.center_avatar);
        avatarList = findViewById(R.id.rl_avatar_list);
        // The runnable reschedules itself even when addRandomAvatar adds nothing, so the loop
        // keeps going while the view is hidden.
        tickRunnable = () -> {
            addRandomAvatar();
            scheduleNextTick();
        };
    }

    private void loadCenterAvatar(String url) {
        ImageLoader2.getInstance().displayImage(getContext(), url, centerAvatar, 0);
    }

    public void setCenterImage(String url) {
        avatarSize = DensityUtils.dp2px(getContext(), 40);
        avatarPadding = DensityUtils.dp2px(getContext(), 1);
        ringSize = DensityUtils.dp2px(getContext(), 93);
        borderWidth = DensityUtils.dp2px(getContext(), 3);
        radiusOffset = DensityUtils.dp2px(getContext(), 0);
        // Example at density 2 with a 300x400 px view: avatarSize 80, 5dp = 10, so maxOrbit = 300
        // - 160 - 20 = 120. Before layout, width is 0 and the result is negative.
        maxOrbit = Math.min(getWidth(), getHeight()) - avatarSize * 2 - DensityUtils.dp2px(getContext(), 5) * 2;
        loadCenterAvatar(url);
    }

    private void addRandomAvatar() {
        if (avatarUrls.size() == 0) {
            return;
        }
        // Skips spawning while the view isn't visible on screen, but the tick is still
        // rescheduled.
        if (!isShown()) return;

        int randomRadius = getRandomRadius();
        int[] offset = computeOffset(randomRadius);
        // Saved so the next pick is at least 60 degrees away from this one.
        lastRadius = randomRadius;

        Random random = new Random();
        int index = random.nextInt(avatarUrls.size());
        String url = avatarUrls.get(index);
        RoundImageView avatar = new RoundImageView(getContext());
        avatar.setTranslationX(offset[0]);
        avatar.setTranslationY(offset[1]);
        LayoutParams params = new LayoutParams(avatarSize, avatarSize);
        params.addRule(CENTER_IN_PARENT);
        avatar.setLayoutParams(params);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar.setCircle(true);
        avatar.setBackgroundColor(0);
        avatar.setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding);
        // The white background is set only after the image loads, so a failed load leaves the
        // avatar with no background.
        ImageLoader2.getInstance().displayImageWithListener(getContext(), url, avatar, 0, 0, ImageLoader2.AVATAR_OPTION, 0, new ImageLoadingListener2() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                avatar.setBackground(getResources().getDrawable(R.drawable.bg_white_50));
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        // The view is added before animating. The animation's end listener is the only place that
        // removes it.
        avatarList.addView(avatar);
        animateAvatar(avatar, randomRadius, offset[0], offset[1]);
    }

    private void clearAvatars() {
        // Leaves the children in place when the host activity is finishing or destroyed.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        avatarList.removeAllViews();
    }

    int tickCount = 0;

    /**
     * Posts on this view's message queue. Once running is false, the chain stops at the next tick.
     */
    private void scheduleNextTick() {
        if (!running) return;
        // 第一次更换的时间间隔为0，后面的为500ms
        int delay = tickCount == 0 ? 0 : 500;
        tickCount++;
        postDelayed(tickRunnable, delay);
    }

    private Runnable tickRunnable;

    /**
     * Draws 0–359 again (recursively) while the pick is within 60 of the last one. With last =
     * 100, a draw of 130 is rejected and 170 is accepted. The difference ignores wrap-around, so
     * last = 355 and a draw of 5 is accepted.
     */
    private int getRandomRadius() {
        Random random = new Random();
        int randomNumber = random.nextInt(360);
        if (lastRadius == -1) {
            return randomNumber;
        } else {
            if (Math.abs(randomNumber - lastRadius) < 60) {
                return getRandomRadius();
            } else {
                return randomNumber;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending tick and clears running, so a tick already in flight will not
        // repost.
        removeCallbacks(tickRunnable);
        running = false;
    }

    public void stopAnimation() {
        removeCallbacks(tickRunnable);
        clearAvatars();
    }

    /**
     * Null or empty input is ignored, which keeps the current URLs and loop state. Otherwise it
     * replaces the URLs, clears the spawned avatars and restarts the loop. Resetting tickCount
     * makes the first new avatar appear with no delay.
     */
    public void setAvatars(List<String> avatarUrls) {
        if (ListUtils.isEmpty(avatarUrls)) {
            return;
        }
        this.avatarUrls.clear();
        this.avatarUrls.addAll(avatarUrls);
        clearAvatars();
        removeCallbacks(tickRunnable);
        running = true;
        tickCount = 0;
        scheduleNextTick();
    }

    private int borderWidth;

    private int[] computeOffset(int angle) {
        // Example: ringSize 186 and avatarSize 80 give radius 93 + 40 + 0 = 133. At angle 90 this
        // yields (0, 133), which is straight below the center, because screen y grows downward.
        float radius = ringSize / 2f + avatarSize / 2f + radiusOffset;
        double thiz = angle / 360f * 2 * Math.PI;
        int centerX = (int) (Math.cos(thiz) * radius);
        int centerY = (int) (Math.sin(thiz) * radius);
        return new int[]{centerX, centerY};
    }

    private void animateAvatar(View view, int angle, int centerX, int centerY) {
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1.0f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 0.6f, 1.0f);
        animX.setInterpolator(new LinearInterpolator());
        animX.setDuration(1500);
        animY.setInterpolator(new LinearInterpolator());
        animY.setDuration(1500);

        ObjectAnimator alphaShow = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f);
        alphaShow.setDuration(500);
        alphaShow.setInterpolator(new LinearInterpolator());

        ObjectAnimator alphaHide = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0f);
        alphaHide.setDuration(500);
        alphaHide.setInterpolator(new LinearInterpolator());

        float radius = ringSize / 2f + avatarSize / 2f + radiusOffset;
        // Scales the start offset so the avatar ends maxOrbit/2 from the center. With maxOrbit 120
        // and radius 133, rate ≈ 0.45, so the avatar moves inward. A larger maxOrbit makes it move
        // outward.
        float rate = maxOrbit / 2f / radius;
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", centerX, centerX * rate);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", centerY, centerY * rate);
        translationX.setDuration(1500);
        translationY.setDuration(1500);
        translationX.setInterpolator(new LinearInterpolator());
        translationY.setInterpolator(new LinearInterpolator());

        // Scaling and movement run 1500ms. The fade-in runs 0–500ms and the fade-out 1000–1500ms,
        // so each avatar ends invisible and is then removed from avatarList.
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(animX).with(animY);
        animSet.play(alphaShow);
        animSet.play(alphaHide).after(1000);
        animSet.play(translationX).with(translationY);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                avatarList.removeView(view);
            }
        });
        animSet.start();
    }
}
