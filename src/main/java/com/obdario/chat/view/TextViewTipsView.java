/*
 * Text view that fades its alpha in and out while a tip shows, using one lazily built infinite
 * animator; stopAnim and detaching cancel it.
 */
package com.obdario.chat.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** A tip line of the call screen that pulses while shown; stopAnim hides it. */
public class TextViewTipsView extends TextView {
    private ObjectAnimator pulse;

    public TextViewTipsView(Context context) {
        this(context, null);
    }

    public TextViewTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the tip and starts pulsing. */
    public void setText(String text) {
        // This is an overload for String arguments, so only calls passing a String show the view
        // and start the pulse.
        super.setText(text);
        setVisibility(View.VISIBLE);
        if (pulse == null) {
            // Alpha swings from 1 to 0.4 in 800 ms and back, a 1.6 s cycle.
            pulse = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);
            pulse.setDuration(800);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulse.setRepeatMode(ValueAnimator.REVERSE);
        }
        // Reusing the running animator avoids restarting the pulse on each new tip.
        if (!pulse.isRunning()) pulse.start();
    }

    public void stopAnim() {
        if (pulse != null) pulse.cancel();
        // Cancel leaves alpha wherever the pulse stopped, so it is reset to full.
        setAlpha(1f);
        setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pulse != null) pulse.cancel();
        super.onDetachedFromWindow();
    }
}
