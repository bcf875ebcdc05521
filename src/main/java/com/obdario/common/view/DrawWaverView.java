package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wave drawn beside a voice message while it plays: a few sine curves across the view whose height follows
 * {@link #amplitude} (0..1, the sound's volume) and which move by {@link #phaseStep} each time the player
 * advances {@link #phase} and calls invalidate().
 */
public class DrawWaverView extends View {

    /** Height of the wave, 0..1 of half the view's height. */
    public float amplitude = 0.01f;
    /** Shift of the wave along x, in radians. */
    public float phase = 0f;
    /** What the player adds to phase on each step. */
    public float phaseStep = -0.15f;
    /** Number of waves across the view. */
    public float frequency = 1.5f;
    /** Number of curves drawn (each fainter and lower than the one before). */
    public int waveCount = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int color = Color.parseColor("#FF6E8C");

    public DrawWaverView(Context context) {
        this(context, null);
    }

    public DrawWaverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawWaverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
    }

    public void setWaveColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float mid = h / 2f;
        float maxAmp = mid - paint.getStrokeWidth();
        float amp = Math.max(0f, Math.min(1f, amplitude));
        for (int i = 0; i < waveCount; i++) {
            float progress = 1f - i / (float) waveCount;
            float normed = (1.5f * progress - 0.5f);
            paint.setColor(color);
            paint.setAlpha((int) (255 * Math.max(0.2f, progress)));
            path.reset();
            for (int x = 0; x <= w; x += 2) {
                float scaling = -(float) Math.pow(x / (w / 2f) - 1f, 2) + 1f;
                float y = (float) (scaling * maxAmp * amp * normed
                        * Math.sin(2 * Math.PI * (x / (float) w) * frequency + phase)) + mid;
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
