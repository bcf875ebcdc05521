/*
 * Draws one stroked arc that starts at the top and sweeps clockwise through currentProgress's
 * share of maxProgress, so 25 of 100 gives 90 degrees. Both setters redraw the view.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The ring around the record button showing how much of the longest recording time has passed. */
public class RecordProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int maxProgress = 100;
    private int currentProgress;

    public RecordProgressBar(Context context) {
        this(context, null);
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setColor(Color.parseColor("#FF4081"));
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        // The floor of 1 keeps the sweep division in onDraw from dividing by zero.
        this.maxProgress = Math.max(1, maxProgress);
        invalidate();
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setProgress(int progress) {
        // Progress is clamped to 0..maxProgress, so 150 of 100 draws a full ring and -5 draws
        // none.
        currentProgress = Math.max(0, Math.min(maxProgress, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half its width keeps the whole 6px ring
        // inside the view's bounds.
        float inset = paint.getStrokeWidth() / 2f;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, -90f, 360f * currentProgress / maxProgress, false, paint);
    }
}
