package com.obdario.live.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * One floating heart of a like: starts at the bottom centre of its ZanView, drifts up along a
 * sway and fades out over its lifetime.
 */
public class ZanItem {
    private static final long LIFE_MS = 2500;
    private static final Random RANDOM = new Random();

    private final Bitmap bitmap;
    private final ZanView parent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float swayPhase = RANDOM.nextFloat() * 6.28f;
    private final float swayWidth;
    private long startTime = -1;

    public ZanItem(Bitmap bitmap, ZanView parent) {
        this.bitmap = bitmap;
        this.parent = parent;
        this.swayWidth = 20f + RANDOM.nextFloat() * 30f;
    }

    /** Draws the heart at its current place; false once its life is over. */
    boolean draw(Canvas canvas, long now) {
        if (startTime < 0) {
            startTime = now;
        }
        float t = (now - startTime) / (float) LIFE_MS;
        if (t >= 1f || bitmap == null) {
            return false;
        }
        float x = parent.getWidth() / 2f - bitmap.getWidth() / 2f + (float) Math.sin(swayPhase + t * 6.28f) * swayWidth;
        float y = (parent.getHeight() - bitmap.getHeight()) * (1f - t);
        paint.setAlpha((int) (255 * (1f - t)));
        canvas.drawBitmap(bitmap, x, y, paint);
        return true;
    }
}
