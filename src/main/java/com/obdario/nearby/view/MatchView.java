/*
 * Builds a dimmed overlay in code: a centred column holding a square avatar, a fixed title and a
 * line naming the other user. showMatch fills the avatar and the text, then starts the scale-in
 * through setAnimRunning(true). A tap on the overlay stops the animation, puts the avatar back at
 * full scale and hides the view. animRunning holds only the last value passed to setAnimRunning,
 * not whether the AnimatorSet is still playing.
 */
package com.obdario.nearby.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.nearby.entity.UserBaseInfo;

/**
 * The "matched" overlay of the match cards: shown when both users liked each other, with the
 * other user's avatar popping in and "你和 nickname 互相喜欢". A tap closes it.
 */
public class MatchView extends FrameLayout {
    private final ImageView avatarView;
    private final TextView textView;
    private AnimatorSet animator;
    private boolean animRunning;

    public MatchView(Context context) {
        this(context, null);
    }

    public MatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 0xCC alpha makes the black backdrop about 80% opaque (204 of 255), so the screen
        // behind stays faintly visible.
        setBackgroundColor(Color.parseColor("#CC000000"));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 120 dp to pixels; for example, density 2.0 gives 240 px, and the cast truncates
        // any fraction.
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        column.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(24);
        title.setText("匹配成功");
        column.addView(title);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        column.addView(textView);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Stopping the animation before hiding leaves the avatar at scale 1, so a half-played
        // scale does not carry over to the next show.
        setOnClickListener(v -> {
            setAnimRunning(false);
            setVisibility(GONE);
        });
    }

    public void showMatch(UserBaseInfo user) {
        // A null user leaves the avatar, the text and any running animation as they were.
        if (user == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView);
        // A null nickname gives "你和  互相喜欢", with two spaces and no name.
        textView.setText("你和 " + (user.getNickname() == null ? "" : user.getNickname()) + " 互相喜欢");
        setAnimRunning(true);
    }

    /** Starts (true) or stops (false) the pop-in animation of the avatar. */
    public void setAnimRunning(boolean running) {
        animRunning = running;
        // Cancelling the earlier set first means a second showMatch restarts from 0.2 instead of
        // running two animators on the same scale properties.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (running) {
            animator = new AnimatorSet();
            animator.playTogether(ObjectAnimator.ofFloat(avatarView, "scaleX", 0.2f, 1f),
                    ObjectAnimator.ofFloat(avatarView, "scaleY", 0.2f, 1f));
            animator.setDuration(500);
            animator.start();
        } else {
            // Cancel leaves the scale where the animation stopped, so it is set back to 1
            // explicitly.
            avatarView.setScaleX(1f);
            avatarView.setScaleY(1f);
        }
    }

    /**
     * Stays true after the 500 ms animation ends; only setAnimRunning(false) clears it.
     */
    public boolean isAnimRunning() {
        return animRunning;
    }
}
