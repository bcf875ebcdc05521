/*
 * Draws a filled circle in the set colour and turns raw touches into tap or hold events itself,
 * without using the platform's click handling. The pending longPress runnable and the held flag
 * link the steps. ACTION_DOWN schedules the runnable, and when it runs it marks the press as held.
 * Release or cancel then either ends the hold or counts the touch as a tap.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The round record button: a tap reports onClick with state 2 (start or stop); a press held past the long-press
 * time reports onLongClick with state 1 (recording starts), and the finger's release onLongClick with state 0 (it
 * stops).
 */
public class RecordTouchView extends View {

    public interface OnViewListener {
        void onClick(View view, int color);

        void onLongClick(int color);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.parseColor("#FF4081");
    private OnViewListener listener;
    private boolean held;
    /**
     * Runs from the view's message queue after the long-press timeout unless a release removes it
     * first.
     */
    private final Runnable longPress = () -> {
        held = true;
        if (listener != null) {
            listener.onLongClick(1);
        }
    };

    public RecordTouchView(Context context) {
        this(context, null);
    }

    public RecordTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new press starts out as a tap and becomes a hold only when the timeout
                // fires.
                held = false;
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing the runnable stops a quick release from starting a recording after the
                // finger has lifted.
                removeCallbacks(longPress);
                if (listener != null) {
                    if (held) {
                        listener.onLongClick(0);
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        listener.onClick(this, 2);
                    }
                }
                held = false;
                return true;
            default:
                return true;
        }
    }

    public void setOnViewListener(OnViewListener listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
