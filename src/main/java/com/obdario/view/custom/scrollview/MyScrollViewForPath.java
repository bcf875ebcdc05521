/*
 * Passes every scroll change to the callback and tracks a two-state pull at the top. A gesture's
 * start height is stored on ACTION_DOWN. A move below that height while scrolled to the top
 * switches to PULLING once, and lifting or cancelling switches back, reporting the new state and
 * then onReset. Touch handling itself is left to ScrollView, and its results are returned
 * unchanged.
 */
package com.obdario.view.custom.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that reports its scrolling (for a title bar that fades in) and its pull state at
 * the top: STATE_PULLING while pulled down past the top, back to STATE_NORMAL (onReset) on release.
 */
public class MyScrollViewForPath extends ScrollView {

    public interface ScrollChangeCallback {
        void onScrollChanged(int x, int y, int oldX, int oldY);

        void onStateChanged(int state);

        void onReset();
    }

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PULLING = 1;

    private ScrollChangeCallback callback;
    private float downY;
    private int state = STATE_NORMAL;

    public MyScrollViewForPath(Context context) {
        super(context);
    }

    public MyScrollViewForPath(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangeCallback(ScrollChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callback != null) {
            callback.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down event is also recorded here, because when a child handles the touch, this
            // view's onTouchEvent may never see ACTION_DOWN.
            downY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at y 200, then a move to y 260 with scrollY 0 reports PULLING
                // once; later moves in the same gesture report nothing, even if the finger goes
                // back above 200.
                if (getScrollY() == 0 && ev.getY() > downY && state != STATE_PULLING) {
                    state = STATE_PULLING;
                    if (callback != null) {
                        callback.onStateChanged(state);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that reached PULLING reports on release:
                // onStateChanged(STATE_NORMAL) first, then onReset.
                if (state != STATE_NORMAL) {
                    state = STATE_NORMAL;
                    if (callback != null) {
                        callback.onStateChanged(state);
                        callback.onReset();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
