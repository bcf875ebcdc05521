/*
 * Spawns avatar images at random spots inside a square area around a central circle while matching
 * runs. startMatch copies the URLs, converts sizes from dp and derives the area from the current
 * width, then starts spawnRunnable. spawnRunnable adds one avatar and reschedules itself while
 * running is true. Each avatar scales in from its centre and begins fading after 680 ms, with an
 * AvatarFadeOutListener attached. Detaching stops the loop, and only startMatch restarts it.
 */
package com.obdario.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.image.ImageLoadingListener;
import com.obdario.common.util.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.AvatarImageView;
import com.obdario.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @content: 游戏匹配过程中的头像动画
 */
public class GameMatchAvatarView extends RelativeLayout {

    /**
     * Holds copies of the caller's references, so later changes to the caller's list do not affect
     * spawning.
     */
    private List<String> avatarUrls = new ArrayList<>();
    private int avatarWidth = 0; // 60, 头像宽度
    private int avatarPadding = 0;  // 2, 白色padding
    private float circleSize; //110, 中心圆的大小
    private float edgeMargin; //5, 头像范围与屏幕左右边距的距离
    /**
     * The side of the square spawn area, centred in the view. For example, a 1080 px width with a
     * 15 px edgeMargin gives 1050.
     */
    private float usableWidth; // 头像所在区域宽度
    /**
     * startMatch sets this true and onDetachedFromWindow sets it false. scheduleNextSpawn stops
     * rescheduling once it is false.
     */
    private boolean running;

    public GameMatchAvatarView(Context context) {
        this(context, null);
    }

    public GameMatchAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameMatchAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    // 开始匹配动画
    public void startMatch(List<String> avatarUrls) {
        avatarWidth = DensityUtils.dp2px(getContext(), 60);
        avatarPadding = DensityUtils.dp2px(getContext(), 2);
        circleSize = DensityUtils.dp2px(getContext(), 110);
        edgeMargin = DensityUtils.dp2px(getContext(), 5);

        // Reads the current width, so this must run after layout. A zero width gives a negative
        // area.
        usableWidth = getWidth() - edgeMargin * 2;

        this.avatarUrls.clear();
        this.avatarUrls.addAll(avatarUrls);

        // Removes both the leftover avatars and any pending spawn before the new round begins.
        removeAllViews(); // 清除之前残留的头像

        removeCallbacks(spawnRunnable); //清除之前头像的动画

        running = true;
        roundCount = 0;

        // With no URLs nothing is scheduled, even though running is already true.
        if (ListUtils.isEmpty(this.avatarUrls)) {
            return;
        }

        scheduleNextSpawn();
    }

    private void spawnAvatar() { // 生成头像
        if (avatarUrls.size() == 0) {
            return;
        }

        // A hidden view skips this spawn, but spawnRunnable still reschedules, so the loop keeps
        // ticking.
        if (!isShown()) {
            return;
        }

        Random avatarRandom = new Random();
        // Avatars are picked at random, so the same URL can appear several times in a row.
        int index = avatarRandom.nextInt(avatarUrls.size());
        String url = avatarUrls.get(index);

        int[] location = getRandomXY(); //随机点

        AvatarImageView avatar = new AvatarImageView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(avatarWidth, avatarWidth);
        lp.setMargins(location[0], location[1], 0, 0);
        avatar.setLayoutParams(lp);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar.setCircle(true);

        avatar.setBackgroundColor(Color.TRANSPARENT);
        avatar.setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding);
        ImageLoader.getInstance().displayImage(getContext(), url, avatar, 25, 0, ImageLoader.DEFAULT_CORNER_TYPE, 0, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // The white backing is added only once the image has loaded, so the padding ring
                // appears only around a real picture.
                avatar.setBackground(getResources().getDrawable(R.drawable.bg_white_50));
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        addView(avatar);

        // Scales from 0 to full size around the avatar's centre, at half of avatarWidth on each
        // axis.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1f, 0, 1f, avatarWidth >> 1, avatarWidth >> 1);
        scaleAnimation.setDuration(1000); // 头像生成动画时间

        avatar.startAnimation(scaleAnimation);

        avatar.postDelayed(() -> {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(480);
            alphaAnimation.setAnimationListener(new AvatarFadeOutListener(this, avatar));

            avatar.startAnimation(alphaAnimation);
        }, 680);
    }

    /**
     * Counts the scheduled spawns since the last startMatch, which resets it to 0.
     */
    int roundCount = 0;


    private void scheduleNextSpawn() { // 每隔一段时间生成头像
        if (!running) {
            return;
        }

        roundCount++;
        // Calls 1 to 5 wait 1000 ms, and from the sixth call on the wait is 700 ms.
        int delay = (roundCount < 6 ? 1000 : 700); //生成头像的间隔时间
        postDelayed(spawnRunnable, delay);
    }

    private Runnable spawnRunnable = () -> {
        spawnAvatar();
        scheduleNextSpawn();
    };

    /**
     * Returns true when the avatar touches the central circle of circleSize, or is not fully
     * inside the square area.
     */
    private boolean isOverlapping(int x, int y) { // 判断是否重叠
        Rect circleRect = new Rect(getWidth() / 2 - (int) circleSize / 2, getHeight() / 2 - (int) circleSize / 2, getWidth() / 2 + (int) circleSize / 2, getHeight() / 2 + (int) circleSize / 2);

        Rect avatarRect = new Rect(x, y, x + avatarWidth, y + avatarWidth);

        Rect areaRect = new Rect(getWidth() / 2 - (int) usableWidth / 2, getHeight() / 2 - (int) usableWidth / 2, getWidth() / 2 + (int) usableWidth / 2, getHeight() / 2 + (int) usableWidth / 2);

        return Rect.intersects(avatarRect, circleRect) || !areaRect.contains(avatarRect);
    }

    /**
     * 在头像所在区域内随机产生不与中心圆重叠的X，Y
     */
    private int[] getRandomXY() {
        // x falls in [edgeMargin, edgeMargin + usableWidth) and y in the same-sized band centred
        // vertically. Positions are redrawn until isOverlapping is false.
        int minX = (int) edgeMargin; // 5  距离屏幕左侧间距
        int maxX = (int) (edgeMargin + usableWidth); // 距离屏幕右侧间距

        int minY = (int) (getHeight() / 2 - usableWidth / 2); // 距离屏幕顶部间距
        int maxY = (int) (getHeight() / 2 + usableWidth / 2); // 距离屏幕底部间距

        int x = new Random().nextInt(maxX - minX) + minX;
        int y = new Random().nextInt(maxY - minY) + minY;

        if (isOverlapping(x, y)) {
            return getRandomXY();
        }
        return new int[]{x, y};
    }

    /**
     * Stops the spawn loop. A later attach does not resume it; startMatch must be called again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getHandler() != null) {
            getHandler().removeCallbacks(spawnRunnable);
        }

        running = false;
    }
}
