/*
 * A rounded, translucent dark label that shows a message and hides itself by posting a hide
 * runnable. Every show cancels the pending hide first, so a newer message always stays up for its
 * own full duration.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A message shown in place over a page for a moment (hidden until show() is called). */
public class ToastView extends TextView {

    public static final long DEFAULT_DURATION = 2000L;

    private final Runnable hide = () -> setVisibility(GONE);

    public ToastView(Context context) {
        this(context, null);
    }

    public ToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // 10 dp of side padding, half that top and bottom, with a corner radius equal to the side
        // padding.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(pad);
        bg.setColor(Color.parseColor("#B3000000"));
        setBackground(bg);
        setVisibility(GONE);
    }

    public void show(CharSequence text) {
        show(text, DEFAULT_DURATION);
    }

    public void show(CharSequence text, long durationMs) {
        removeCallbacks(hide);
        setText(text);
        setVisibility(VISIBLE);
        postDelayed(hide, durationMs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending hide so it does not run on a view that has left the window.
        removeCallbacks(hide);
        super.onDetachedFromWindow();
    }
}
