/*
 * Draws a radar pulse. initCircles adds four identical circle images centred in the view and
 * starts them one by one, 0.5 s apart. Each circle then runs a 2-second animation, repeated
 * without end, that scales it from 1 to maxScale while fading it to transparent. Detaching cancels
 * pending starts and running animations and marks the view stopped, and reattaching restarts the
 * pulses on the circles that already exist.
 */
package com.obdario.game.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.common.util.DensityUtils;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

/**
 * @content: 游戏匹配过程中的雷达扩散效果
 */
public class GameMatchRadarView extends RelativeLayout {

    private float circleSize;
    private float maxScale;
    private View[] circleViews = new View[4];
    private AnimatorSet[] pulseSets = new AnimatorSet[4];
    private Runnable[] pulseStarters = new Runnable[4];
    /**
     * Set only by detaching and reset in startPulseAnimations. It lets onAttachedToWindow tell a
     * reattach apart from the first attach.
     */
    private boolean pulseStopped;

    public GameMatchRadarView(Context context) {
        this(context, null);
    }

    public GameMatchRadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameMatchRadarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The base diameter is 100 dp. maxScale lets a ring grow to the screen width minus 10 dp.
        // For example, at density 3 on a 1080 px screen, the circle is 300 px and (1080 - 30) /
        // 300 gives 3.5.
        circleSize = DensityUtils.dp2px(context, 100);
        maxScale = (ApplicationBase.screenWidth - DensityUtils.dp2px(context, 10)) / circleSize;
    }

    private void startPulseAnimations() { // 开始雷达循环扩散动画
        pulseStopped = false;
        for (int j = 0; j < this.circleViews.length; j++) {
            // Slots stay null until initCircles fills them, so calling this earlier starts
            // nothing.
            if (this.circleViews[j] == null) continue;
            // A per-iteration copy, so each lambda animates its own circle.
            int index = j;

            this.pulseStarters[j] = (() -> {
                ObjectAnimator scaleXOa = ObjectAnimator.ofFloat(circleViews[index], "scaleX", 1f, maxScale);
                scaleXOa.setRepeatCount(ValueAnimator.INFINITE);
                ObjectAnimator scaleYOa = ObjectAnimator.ofFloat(circleViews[index], "scaleY", 1f, maxScale);
                scaleYOa.setRepeatCount(ValueAnimator.INFINITE);
                ObjectAnimator alphaOa = ObjectAnimator.ofFloat(circleViews[index], "alpha", 1f, 0);
                alphaOa.setRepeatCount(ValueAnimator.INFINITE);

                AnimatorSet setOa = new AnimatorSet();
                setOa.setDuration(2000);
                setOa.play(scaleXOa).with(scaleYOa).with(alphaOa);
                setOa.start();
                pulseSets[index] = setOa;
            });
            // The delays are 0, 500, 1000 and 1500 ms for the four circles.
            this.circleViews[j].postDelayed(this.pulseStarters[j], j * 500); //圆环出现间隔时间（0.5s）
        }
    }

    private void cancelPulseAnimations() {
        for (int j = 0; j < this.circleViews.length; j++) {
            // Pending starters are removed first, so no animation starts after cancelling.
            if (this.circleViews[j] != null && this.pulseStarters[j] != null) {
                this.circleViews[j].removeCallbacks(this.pulseStarters[j]);
            }
            this.pulseStarters[j] = null;
            if (this.pulseSets[j] != null) {
                this.pulseSets[j].cancel();
                this.pulseSets[j] = null;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach starts nothing here; initCircles does that.
        if (pulseStopped) {
            startPulseAnimations();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelPulseAnimations();
        pulseStopped = true;
        super.onDetachedFromWindow();
    }

    public void initCircles() {
        // Old animators are cancelled before their views are removed, so they do not keep running
        // on detached circles.
        cancelPulseAnimations();
        removeAllViews();
        for (int i = 0; i < this.circleViews.length; i++) {
            ImageView circleView = new ImageView(getContext());
            RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams((int) circleSize, (int) circleSize);
            circleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            circleView.setLayoutParams(circleParams);
            circleView.setImageResource(R.drawable.game_match_radar_circle);
            addView(circleView);
            this.circleViews[i] = circleView;
        }
        startPulseAnimations();
    }
}
