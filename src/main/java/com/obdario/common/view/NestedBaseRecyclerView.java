package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list placed inside another scrolling list. With touch interception off it leaves drags to the outer list
 * (its rows still get taps), so a short horizontal row does not steal the page's scrolling.
 */
public class NestedBaseRecyclerView extends RecyclerView {

    private boolean interceptTouch = true;

    public NestedBaseRecyclerView(Context context) {
        super(context);
    }

    public NestedBaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedBaseRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    public boolean isInterceptTouch() {
        return interceptTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return interceptTouch && super.onInterceptTouchEvent(e);
    }
}
