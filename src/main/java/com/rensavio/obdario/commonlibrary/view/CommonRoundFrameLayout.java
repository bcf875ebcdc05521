/*
 * Clips everything the children draw to the view's bounds, with a separate radius for each corner.
 * Each setter only stores its radius and invalidates. dispatchDraw rebuilds the rounded path from
 * the current width and height on every draw, so a size change needs no extra call.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout whose content is clipped to rounded corners, each corner's radius settable (px). */
public class CommonRoundFrameLayout extends FrameLayout {

    private float topLeft;
    private float topRight;
    private float bottomRight;
    private float bottomLeft;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public CommonRoundFrameLayout(Context context) {
        this(context, null);
    }

    public CommonRoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /** The same radius at all four corners. */
    public void setRadius(float radius) {
        topLeft = topRight = bottomRight = bottomLeft = radius;
        invalidate();
    }

    public void setTopLeftRadius(float radius) {
        topLeft = radius;
        invalidate();
    }

    public void setTopRightRadius(float radius) {
        topRight = radius;
        invalidate();
    }

    public void setBottomLeftRadius(float radius) {
        bottomLeft = radius;
        invalidate();
    }

    public void setBottomRightRadius(float radius) {
        bottomRight = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // When no corner has a positive radius, the children draw with no clip path at all.
        if (topLeft <= 0 && topRight <= 0 && bottomRight <= 0 && bottomLeft <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        // addRoundRect takes eight values, an x and a y radius per corner, clockwise from
        // top-left. Each corner uses its one radius for both, which gives circular arcs.
        path.addRoundRect(rect, new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft}, Path.Direction.CW);
        // Restoring to the saved count ends the clip after the children have drawn, so nothing
        // drawn later by the view is cut.
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
