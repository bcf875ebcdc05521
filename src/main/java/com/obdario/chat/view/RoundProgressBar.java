/*
 * Draws a full track circle and a progress arc over it with one reused stroke paint, changing only
 * its color between the two. Progress and max are guarded by the object's lock and repaint through
 * postInvalidate, so they can be set from any thread. The color setters call invalidate and belong
 * on the UI thread.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress ring (voice playback, uploads, searching countdowns): draws a track circle and an arc for the
 * progress, 0 to max (100).
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private int trackColor = Color.LTGRAY;
    private int progressColor = Color.parseColor("#FF5B92");
    /**
     * Stroke width in pixels; it is not scaled by density.
     */
    private float strokeWidth = 6f;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
    }

    public synchronized void setProgress(int progress) {
        // Clamped into 0..max: with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setMax(int max) {
        // A zero or negative max falls back to 100, which also keeps the sweep division in onDraw
        // from dividing by zero.
        this.max = max > 0 ? max : 100;
        postInvalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    public void setTrackColor(int color) {
        this.trackColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2f;
        // Insetting by half the stroke keeps the ring from being cut off at the view's edges.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(trackColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(progressColor);
        // Starts at -90 degrees (the top) and sweeps clockwise; progress 25 of 100 gives a 90
        // degree arc.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
