package com.obdario.common.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdario.common.util.CommonUtils;
import com.obdario.live.entity.AccostInfo;

/**
 * The greet button of user lists and posts. Before the user has greeted someone it says "搭讪" and may shake to
 * draw attention; afterwards it says "私信". A tap reports the button and the greeting the user has set up
 * (gift and text, as kept by the last accost info request) to the listener, which greets or opens the chat.
 */
public class AccostAnimViewNew extends FrameLayout {

    /** Told when the button is tapped. */
    public interface OnAccostClickListener {
        void onAccostClick(AccostAnimViewNew accostView, AccostInfo info);
    }

    /** Told when the button is attached to and detached from the window (list rows are recycled). */
    public interface OnWindowListener {
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }

    private final TextView label;
    private boolean accosted;
    private String userId = "";
    private String accostComeFrom = "";
    private int curPosition = -1;
    private OnAccostClickListener onAccostClickListener;
    private OnWindowListener onWindowListener;
    private AnimatorSet running;

    public AccostAnimViewNew(Context context) {
        this(context, null);
    }

    public AccostAnimViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccostAnimViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setTextColor(Color.WHITE);
        int padH = dp(12);
        int padV = dp(5);
        label.setPadding(padH, padV, padH, padV);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (onAccostClickListener != null) {
                onAccostClickListener.onAccostClick(this, CommonUtils.getAccostInfo());
            }
        });
        refresh();
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void refresh() {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(14));
        bg.setColor(Color.parseColor(accosted ? "#7B8CFF" : "#FF5C8A"));
        label.setBackground(bg);
        label.setText(accosted ? "私信" : "搭讪");
    }

    public void setAccosted(boolean accosted) {
        this.accosted = accosted;
        if (accosted) {
            stopAnim();
        }
        refresh();
    }

    public boolean isAccosted() {
        return accosted;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccostComeFrom(String comeFrom) {
        this.accostComeFrom = comeFrom == null ? "" : comeFrom;
    }

    public String getAccostComeFrom() {
        return accostComeFrom;
    }

    public void setCurPosition(int position) {
        this.curPosition = position;
    }

    public int getCurPosition() {
        return curPosition;
    }

    public void setOnAccostClickListener(OnAccostClickListener listener) {
        this.onAccostClickListener = listener;
    }

    public void setOnWindowListener(OnWindowListener listener) {
        this.onWindowListener = listener;
    }

    /** Shakes the button a few times to invite a greeting (not once greeted); position is its row. */
    public void startShake(int position, Object holder) {
        curPosition = position;
        if (accosted) {
            return;
        }
        stopAnim();
        ObjectAnimator rotate = ObjectAnimator.ofFloat(this, "rotation", 0f, -12f, 12f, -10f, 10f, -6f, 6f, 0f);
        rotate.setDuration(800);
        running = new AnimatorSet();
        running.play(rotate);
        running.start();
    }

    /** A short pulse showing where to greet. */
    public void playGuideAnim() {
        stopAnim();
        ObjectAnimator sx = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.15f, 1f, 1.15f, 1f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.15f, 1f, 1.15f, 1f);
        running = new AnimatorSet();
        running.setDuration(1000);
        running.playTogether(sx, sy);
        running.start();
    }

    private void stopAnim() {
        if (running != null) {
            running.cancel();
            running = null;
        }
        setRotation(0f);
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onWindowListener != null) {
            onWindowListener.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
        if (onWindowListener != null) {
            onWindowListener.onDetachedFromWindow();
        }
    }
}
