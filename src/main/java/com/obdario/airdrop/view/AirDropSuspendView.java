package com.obdario.airdrop.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The floating air drop button of a room: the airship, the count of drops waiting and, under it,
 * the time left before the next one opens, or "抢" once it is open. States: 1 a drop has just come
 * (it flies in: animation phase 1, then settles: phase 2), 2 waiting for the drop to open, 3 open.
 */
public class AirDropSuspendView extends FrameLayout {

    public static final int STATE_ARRIVED = 1;
    public static final int STATE_WAITING = 2;
    public static final int STATE_OPEN = 3;

    private final ImageView shipView;
    private final TextView countView;
    private final TextView timeView;

    private int state;
    private SuspendAnimationListener suspendAnimationListener;
    private AnimatorSet running;

    public AirDropSuspendView(Context context) {
        this(context, null);
    }

    public AirDropSuspendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shipView = new ImageView(context);
        shipView.setImageResource(com.obdario.R.drawable.airdrop_suspend_icon);
        addView(shipView, new LayoutParams(120, 120, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        countView.setBackgroundColor(Color.RED);
        countView.setTextSize(10);
        countView.setPadding(6, 0, 6, 0);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        timeView.setBackgroundColor(Color.parseColor("#99000000"));
        timeView.setGravity(Gravity.CENTER);
        timeView.setTextSize(11);
        LayoutParams timeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        timeParams.topMargin = 120;
        addView(timeView, timeParams);
        setVisibility(GONE);
    }

    /** Told the number of the animation phase (1 fly-in, 2 settle) that ended. */
    public interface SuspendAnimationListener {
        void onAnimationEnd(int phase);
    }

    public void setSuspendAnimationListener(SuspendAnimationListener listener) {
        this.suspendAnimationListener = listener;
    }

    /** How many drops wait; the badge hides below two. */
    public void setCount(int count) {
        countView.setText(String.valueOf(count));
        countView.setVisibility(count > 1 ? VISIBLE : GONE);
        if (count <= 0) {
            hide();
        }
    }

    public void setTimeText(String time) {
        if (state != STATE_OPEN) {
            timeView.setText(time);
        }
    }

    public int getState() {
        return state;
    }

    /** Shows the button in the given state (1 arrived, 2 waiting, 3 open). */
    public void setState(int state) {
        this.state = state;
        setVisibility(VISIBLE);
        switch (state) {
            case STATE_ARRIVED:
                timeView.setVisibility(VISIBLE);
                playAnimation(1);
                break;
            case STATE_WAITING:
                timeView.setVisibility(VISIBLE);
                break;
            case STATE_OPEN:
                timeView.setVisibility(VISIBLE);
                timeView.setText("抢");
                break;
            default:
                break;
        }
    }

    public void setStatus(int state) {
        setState(state);
    }

    public void showState(int state) {
        setState(state);
    }

    /** Phase 1: the airship flies in from above; phase 2: it sways and settles. */
    public void playAnimation(final int phase) {
        if (running != null) {
            running.cancel();
        }
        AnimatorSet set = new AnimatorSet();
        if (phase == 1) {
            ObjectAnimator drop = ObjectAnimator.ofFloat(shipView, "translationY", -300f, 0f);
            ObjectAnimator grow = ObjectAnimator.ofFloat(shipView, "scaleX", 0.4f, 1f);
            ObjectAnimator growY = ObjectAnimator.ofFloat(shipView, "scaleY", 0.4f, 1f);
            set.playTogether(drop, grow, growY);
            set.setDuration(600);
        } else {
            ObjectAnimator sway = ObjectAnimator.ofFloat(shipView, "rotation", 0f, -8f, 8f, -4f, 4f, 0f);
            sway.setDuration(900);
            set.play(sway);
        }
        set.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                running = null;
                if (!cancelled && suspendAnimationListener != null) {
                    suspendAnimationListener.onAnimationEnd(phase);
                }
            }
        });
        running = set;
        set.start();
    }

    /** No drop is left: the button goes. */
    public void hide() {
        if (running != null) {
            running.cancel();
        }
        state = 0;
        setVisibility(GONE);
    }
}
