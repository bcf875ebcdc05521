/*
 * Builds, in code, a horizontal row holding the user's avatar and name, a fixed VS label, and the
 * other side's avatar and name, then slides the two side columns in on demand. The setters load
 * avatars through the shared ImageLoader and set names as text. playAnimation shows the row, runs
 * the slide, and hides the row again after a delay.
 */
package com.obdario.live.streaming.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** The "PK starts" animation: the two anchors' avatars and names slide in from both sides. */
public class LivePkAnimationView extends LinearLayout {
    private final ImageView userHeader;
    private final ImageView otherHeader;
    private final TextView userName;
    private final TextView otherName;

    public LivePkAnimationView(Context context) {
        this(context, null);
    }

    public LivePkAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The avatar squares are 56 dp in pixels, for example 168 px at density 3.
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        userHeader = new ImageView(context);
        userName = new TextView(context);
        left.addView(userHeader, new LayoutParams(size, size));
        left.addView(userName);
        TextView vs = new TextView(context);
        vs.setText("VS");
        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        otherHeader = new ImageView(context);
        otherName = new TextView(context);
        right.addView(otherHeader, new LayoutParams(size, size));
        right.addView(otherName);
        // playAnimation relies on this child order (left, VS, right): it moves children 0 and 2.
        addView(left);
        addView(vs);
        addView(right);
    }

    private static void load(String url, ImageView view) {
        // A null or empty address leaves the avatar showing whatever it showed before.
        if (url != null && !url.isEmpty()) {
            ImageLoader.getInstance().displayImage(url, view);
        }
    }

    public void setUserHeader(String url) {
        load(url, userHeader);
    }

    public void setOtherHeader(String url) {
        load(url, otherHeader);
    }

    public void setUserName(String name) {
        // A null name shows as empty text.
        userName.setText(name == null ? "" : name);
    }

    public void setOtherName(String name) {
        otherName.setText(name == null ? "" : name);
    }

    /** Plays the slide-in, then hides the view. */
    public void playAnimation() {
        setVisibility(VISIBLE);
        // Each column starts one full screen width past its own edge (negative for the left,
        // positive for the right) and ends at its laid-out place; both slide together for 600 ms.
        float w = getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator left = ObjectAnimator.ofFloat(getChildAt(0), "translationX", -w, 0f);
        ObjectAnimator right = ObjectAnimator.ofFloat(getChildAt(2), "translationX", w, 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(left, right);
        set.setDuration(600);
        set.start();
        // The hide is posted 2500 ms after the start, so the row stays still for about 1900 ms
        // after the slide ends.
        postDelayed(() -> setVisibility(GONE), 2500);
    }

    public void play() {
        playAnimation();
    }
}
