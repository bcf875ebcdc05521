package com.obdario.match.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obdario.card.callback.RadarLoadCallback;

/**
 * The searching radar: rings with a sweeping line turning while scanning. setState(1) or
 * startScan starts it, setState(0) or stopScan stops it.
 */
public class RadarView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scanning;
    private float angle;
    private RadarLoadCallback loadCallBack;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#55FF4081"));
        sweepPaint.setColor(Color.parseColor("#FF4081"));
        sweepPaint.setStrokeWidth(4f);
    }

    public void setLoadCallBack(RadarLoadCallback loadCallBack) {
        this.loadCallBack = loadCallBack;
    }

    public RadarLoadCallback getLoadCallBack() {
        return loadCallBack;
    }

    /** 1 scanning, 0 stopped. */
    public void setState(int state) {
        if (state == 1) {
            startScan();
        } else {
            stopScan();
        }
    }

    public void startScan() {
        scanning = true;
        setVisibility(VISIBLE);
        postInvalidateOnAnimation();
    }

    public void stopScan() {
        // Keeping the old flag means that a second stopScan, or stopping a view that never
        // scanned, hides it without calling onRadarFinished again.
        boolean wasScanning = scanning;
        scanning = false;
        setVisibility(GONE);
        if (wasScanning && loadCallBack != null) {
            loadCallBack.onRadarFinished();
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side. On a 300 by 200 view r is 100, so the rings have
        // radii of about 33.3, 66.7 and 100.
        float r = Math.min(cx, cy);
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, r * i / 3f, ringPaint);
        }
        double rad = Math.toRadians(angle);
        canvas.drawLine(cx, cy, (float) (cx + r * Math.cos(rad)), (float) (cy + r * Math.sin(rad)), sweepPaint);
        if (scanning) {
            // At 4 degrees a frame, one full turn takes 90 frames, about 1.5 s at 60 fps. The
            // modulo keeps angle between 0 and 356.
            angle = (angle + 4f) % 360f;
            postInvalidateOnAnimation();
        }
    }
}
