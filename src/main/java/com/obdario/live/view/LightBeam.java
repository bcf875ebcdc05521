package com.obdario.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.File;

/**
 * One light beam of the guard gift: a beam picture standing at the bottom of the screen at x, tilted by
 * angle degrees and swinging by offset degrees each frame between -angle and +angle (factor scales its
 * length to the screen). LightBeamView draws every beam on each frame.
 */
public class LightBeam {

    /** True while the beam is still drawn. */
    public boolean enabled = true;

    private final float x;
    private final float factor;
    private final float maxAngle;
    private float step;
    private float currentAngle;
    private final Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final int screenHeight;

    public LightBeam(Context context, float x, float offset, float factor, float angle, int resId) {
        this(context, x, offset, factor, angle, BitmapFactory.decodeResource(context.getResources(), resId));
    }

    public LightBeam(Context context, float x, float offset, float factor, float angle, File file) {
        this(context, x, offset, factor, angle, BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    private LightBeam(Context context, float x, float offset, float factor, float angle, Bitmap bitmap) {
        this.x = x;
        this.step = offset / 10f;
        this.factor = factor;
        this.maxAngle = Math.abs(angle) > 0 ? Math.abs(angle) : Math.abs(offset) * 3;
        this.currentAngle = angle;
        this.bitmap = bitmap;
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (!enabled || bitmap == null || canvas == null) {
            return;
        }
        currentAngle += step;
        if (currentAngle > maxAngle || currentAngle < -maxAngle) {
            step = -step;
            currentAngle += 2 * step;
        }
        float length = factor > 0 ? screenHeight / Math.max(factor, 0.1f) / 2 : screenHeight;
        float scale = Math.max(0.1f, Math.min(4f, length / bitmap.getHeight()));
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(x - bitmap.getWidth() * scale / 2f, canvas.getHeight() - bitmap.getHeight() * scale);
        matrix.postRotate(currentAngle, x, canvas.getHeight());
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
