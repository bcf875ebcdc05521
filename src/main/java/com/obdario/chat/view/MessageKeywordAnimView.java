/*
 * Plays a falling-drops effect over a sized area. show (or its alias play) checks the keyword info
 * and picks the area size, then adds DROPS child views at random horizontal spots and animates
 * each one down the area. Each drop is created per call and removes itself when its fall ends, so
 * repeated calls overlap rather than replace earlier drops. The area size comes from setViewSize
 * or setAnimArea, falling back to the view's own size.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.chat.model.bean.MessageKeywordInfo;
import com.rensavio.android.sdk.image.ImageLoader2;

import java.util.Random;

/**
 * The "keyword rain" over a chat: when a message holds a keyword with an animation, a dozen copies
 * of its image (or of the keyword) fall through the area of the message list. The area is set with
 * setViewSize / setAnimArea; scene names the chat ("chat", "room", "family").
 */
public class MessageKeywordAnimView extends FrameLayout {
    /**
     * Number of drops added per show call; each drop gets its own animator.
     */
    private static final int DROPS = 12;
    private static final long FALL_MS = 2500;

    private final Random random = new Random();
    private int areaWidth;
    private int areaHeight;
    /**
     * Set by each show call; a null scene is stored as an empty string.
     */
    private String scene = "";

    public MessageKeywordAnimView(Context context) {
        this(context, null);
    }

    public MessageKeywordAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewSize(int width, int height) {
        this.areaWidth = width;
        this.areaHeight = height;
    }

    public void setAnimArea(int width, int height) {
        setViewSize(width, height);
    }

    public String getScene() {
        return scene;
    }

    public void play(String scene, MessageKeywordInfo info) {
        show(scene, info);
    }

    public void show(String scene, MessageKeywordInfo info) {
        // Nothing plays unless info exists and carries an image url or a keyword; the url wins
        // when both are set.
        if (info == null || (TextUtils.isEmpty(info.getAnim_url()) && TextUtils.isEmpty(info.getKeyword()))) return;
        this.scene = scene == null ? "" : scene;
        int width = areaWidth > 0 ? areaWidth : getWidth();
        int height = areaHeight > 0 ? areaHeight : getHeight();
        // Both sizes must be positive; for example, before layout with no area set, getWidth
        // returns 0 and nothing plays.
        if (width <= 0 || height <= 0) return;
        setVisibility(View.VISIBLE);
        // Side length of each drop: 40 dp in pixels, for example 120 at density 3.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        for (int i = 0; i < DROPS; i++) {
            final View drop;
            if (!TextUtils.isEmpty(info.getAnim_url())) {
                ImageView iv = new ImageView(getContext());
                ImageLoader2.getInstance().loadImage(getContext(), info.getAnim_url(), iv, 0);
                drop = iv;
            } else {
                TextView tv = new TextView(getContext());
                tv.setText(info.getKeyword());
                drop = tv;
            }
            addView(drop, new LayoutParams(size, size));
            // Random.nextInt needs a positive bound, hence the max with 1; with width 1080 and
            // size 120 the left edge lands in 0..959, keeping the drop inside the area.
            drop.setTranslationX(random.nextInt(Math.max(1, width - size)));
            // Starts one drop-height above the top and ends at the bottom edge of the area.
            ObjectAnimator fall = ObjectAnimator.ofFloat(drop, "translationY", -size, height);
            fall.setDuration(FALL_MS);
            // A random 0 to 799 ms delay staggers the drops so they do not fall in a row.
            fall.setStartDelay(random.nextInt(800));
            fall.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removing on end keeps finished drops from piling up as children.
                    removeView(drop);
                }
            });
            fall.start();
        }
    }
}
