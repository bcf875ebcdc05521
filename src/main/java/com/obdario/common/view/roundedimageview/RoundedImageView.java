/*
 * Clips the image's normal drawing to a path rebuilt on every draw from the view's current size: a
 * rounded rectangle with cornerRadius, or an oval when oval is set. The setters invalidate the
 * view so the next draw uses the new shape.
 */
package com.obdario.common.view.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image with rounded corners (8dp unless set), or an oval. */
public class RoundedImageView extends ImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;
    private boolean oval;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default is 8dp in pixels, for example 24px at density 3.
        cornerRadius = 8 * getResources().getDisplayMetrics().density;
        // Center crop fills the whole view, so the clip cuts the image itself rather than empty
        // space around it.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = Math.max(0f, radius);
        invalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    public boolean isOval() {
        return oval;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skipped until the view has a size; nothing is drawn, not even the image.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        if (oval) {
            clip.addOval(bounds, Path.Direction.CW);
        } else {
            clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // Saving and then restoring to this count limits the clip to the image drawing in
        // super.onDraw.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
