/*
 * Clips everything the children draw to a rounded rectangle the size of the view. The clip path is
 * rebuilt on each dispatchDraw from the current width and height, so it follows size changes with
 * no extra bookkeeping.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame whose content is clipped to rounded corners (as the "new member" marks are drawn). */
public class RoundAngleFrameLayout extends FrameLayout {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    /**
     * Corner radius in pixels: 6 dp scaled by the screen density, e.g. 18 px at density 3.0.
     */
    private float radius;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 6 * context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Restoring to this save count afterwards keeps the clip from applying to anything drawn
        // after this view.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
