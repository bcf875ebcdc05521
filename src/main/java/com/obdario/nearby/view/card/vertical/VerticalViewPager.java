/*
 * Turns the horizontal pager into a vertical one. VerticalPageTransformer repositions the pages,
 * and touch events reach the parent with x and y swapped so that vertical drags drive its paging.
 * setInterceptTouch(true) turns off both interception and touch handling.
 */
package com.obdario.nearby.view.card.vertical;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obdario.common.util.DensityUtils;

public class VerticalViewPager extends SlideControlViewPager {

    private boolean interceptTouch = false;
    private Point touchDownPoint = new Point();
    private Context context;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setPageTransformer(false, new VerticalPageTransformer());
    }

    // Swaps x and y so the horizontal paging logic scrolls vertically
    private MotionEvent swapTouchEvent(MotionEvent event) {
        // A scaled swap, not a plain one: in a 1080x1920 view a touch at (540, 480) becomes (270,
        // 960); the event is changed in place.
        float width = getWidth();
        float height = getHeight();

        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;

        event.setLocation(swappedX, swappedY);

        return event;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Stored in unswapped view coordinates, the same ones checked on release.
            touchDownPoint.x = (int) ev.getX();
            touchDownPoint.y = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptTouch)
            return false;
        boolean intercept = super.onInterceptTouchEvent(swapTouchEvent(ev));
        // The scaling inverts itself, so a second swap restores the real coordinates for the
        // release check and for later handlers.
        swapTouchEvent(ev);
        // On release, intercept if the finger moved more than 8dp from the down point
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            int offsetX = Math.abs(touchDownPoint.x - (int) ev.getX());
            int offsetY = Math.abs(touchDownPoint.y - (int) ev.getY());
            // dp2px converts 8dp for the screen density; a release within that distance on both
            // axes keeps the parent's decision.
            if (offsetX > DensityUtils.dp2px(context, 8) || offsetY > DensityUtils.dp2px(context, 8)) {
                intercept = true;
            }
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (interceptTouch)
            return false;
        return super.onTouchEvent(swapTouchEvent(ev));
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }
}
