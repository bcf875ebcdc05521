/*
 * Clips ImageView drawing to a path rebuilt on every draw: a circle when setCircle(true),
 * otherwise a rounded rectangle over the whole view. The setters store the shape choice and call
 * invalidate so the next draw uses it.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view that clips its image to a circle (setCircle) or to rounded corners. */
public class RoundImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private boolean circle;
    private float cornerRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default corner radius is 8 dp converted to pixels; setCornerRadius takes pixels
        // directly.
        cornerRadius = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    public boolean isCircle() {
        return circle;
    }

    public void setCornerRadius(float radiusPx) {
        this.cornerRadius = radiusPx;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        if (circle) {
            // The circle fits the shorter side and is centered: a 200x120 view gets radius 60 at
            // (100, 60).
            float r = Math.min(getWidth(), getHeight()) / 2f;
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        } else {
            clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // Saving and restoring the canvas limits the clip to the image, so later drawing on the
        // same canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
