/*
 * Draws its image clipped to a circle inside the view's bounds. When a border width above zero is
 * set, it strokes a ring of the border colour around that circle. The setters store the value and
 * invalidate, so the next onDraw uses it.
 */
package com.obdario.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An avatar drawn in a circle, with an optional ring of the given width and colour around it. */
public class CircleBorderImageView extends ImageView {

    /**
     * Set to stroke style in the constructor; its colour and width are copied from the fields on
     * each draw.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private int borderWidth;
    private int borderColor = Color.WHITE;

    public CircleBorderImageView(Context context) {
        this(context, null);
    }

    public CircleBorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleBorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderWidth(int width) {
        // Negative widths are clamped to 0, which turns the ring off.
        this.borderWidth = Math.max(0, width);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float cx = w / 2f;
        float cy = h / 2f;
        // The circle fits the shorter side. For example, a 100x80 view with border 4 has radius
        // 40, the image is clipped to 36, and the ring is centred on 38, so its 4-pixel stroke
        // covers 36 to 40.
        float radius = Math.min(w, h) / 2f;
        clip.reset();
        clip.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
