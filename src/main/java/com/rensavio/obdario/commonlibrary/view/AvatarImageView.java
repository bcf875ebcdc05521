/*
 * Draws the picture normally, or with the circle flag on clips it to the largest circle centred in
 * the area inside the padding. setCircle redraws only on a real change, and onDraw rebuilds the
 * clip path from the current size on every draw.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An avatar picture; with setCircle(true) it is clipped to the circle inside its padding. */
@SuppressLint("AppCompatCustomView")
public class AvatarImageView extends ImageView {

    private boolean circle;
    private final Path clipPath = new Path();

    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCircle(boolean circle) {
        if (this.circle != circle) {
            this.circle = circle;
            invalidate();
        }
    }

    public boolean isCircle() {
        return circle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!circle) {
            super.onDraw(canvas);
            return;
        }
        // The circle's size and centre come from the box inside the padding. For example, a
        // 120x100 view with 10px padding on every side gives w=100 and h=80, so the circle has
        // centre (60, 50) and radius 40.
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        clipPath.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // The save and restore pair keeps the circle clip to this image's own drawing.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
