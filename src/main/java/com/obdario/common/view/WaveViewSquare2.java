/*
 * Animates three translucent filled sine waves rising from the bottom of the view. A frame
 * runnable moves the phase forward about every 16 ms and reposts itself only while the view is
 * attached and visible; attaching or becoming visible again restarts it. onDraw turns the area
 * height, the allowed percentage and the clamped voice level into a base line and an amplitude for
 * each wave.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The moving waves behind the record button. The wave area is given a height and the share of it (in percent)
 * that the waves may use; while recording, the voice level (0 quiet .. about 1.5 loud) sets how high they rise.
 */
public class WaveViewSquare2 extends View {

    private static final int WAVES = 3;
    private static final long FRAME_MS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private float waveHeight;
    private float maxPercent = 100f;
    private float level;
    private float phase;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            phase += 0.15f;
            invalidate();
            // Ends the loop once the view is hidden or detached; onVisibilityChanged and
            // onAttachedToWindow start it again.
            if (isAttachedToWindow() && getVisibility() == VISIBLE) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public WaveViewSquare2(Context context) {
        this(context, null);
    }

    public WaveViewSquare2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveViewSquare2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x33FF5A8C);
    }

    /** The area's height in px and the share (percent) of it the waves may rise to. */
    public void setWaveParams(float height, float amplitudePercent) {
        this.waveHeight = height;
        this.maxPercent = Math.max(0f, Math.min(100f, amplitudePercent));
        invalidate();
    }

    public void setWave(float height, float amplitudePercent) {
        setWaveParams(height, amplitudePercent);
    }

    /** The current voice level. */
    public void setAmplitude(float amplitude) {
        this.level = Math.max(0f, Math.min(1.5f, amplitude));
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears any queued frame first so two loops never run at once and double the speed.
        removeCallbacks(frame);
        post(frame);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Checks the view's own visibility, since this also fires when a parent changes; it
        // restarts only when the view itself is shown.
        if (isAttachedToWindow() && getVisibility() == VISIBLE) {
            removeCallbacks(frame);
            post(frame);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        // A height of 0 means the whole view; a larger height is capped at the view's height.
        float h = waveHeight > 0 ? Math.min(waveHeight, getHeight()) : getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float top = getHeight() - h;
        float usable = h * maxPercent / 100f;
        // The base line rises with the level: with h 200 and 50 percent, usable is 100, so level 0
        // puts it 20 px above the bottom, level 0.75 puts it 60 px, and level 1.5 puts it 100 px.
        float base = getHeight() - usable * Math.min(1f, 0.2f + level / 1.5f * 0.8f);
        for (int i = 0; i < WAVES; i++) {
            // Each later wave is 25 percent lower; with usable 100 and level 0 the amplitudes are
            // 8, 6 and 4 px.
            float amp = usable * 0.08f * (1 + level) * (1f - i * 0.25f);
            path.reset();
            // Starting at the bottom-left and closing along the bottom lets the fill cover
            // everything under the curve.
            path.moveTo(0, getHeight());
            for (int x = 0; x <= w; x += 8) {
                // The per-wave offset of 1.3 radians keeps the three crests apart.
                double angle = 2 * Math.PI * x / w + phase + i * 1.3;
                float y = (float) (base + amp * Math.sin(angle));
                // Points are kept at or below the top of the area, so the waves never climb above
                // it.
                path.lineTo(x, Math.max(top, y));
            }
            path.lineTo(w, getHeight());
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
