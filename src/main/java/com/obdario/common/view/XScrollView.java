package com.obdario.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.obdario.view.custom.scrollview.MyScrollViewForPath;

/**
 * A scroll view (with the scroll and pull reports of its parent class) that also tells when it reaches or leaves
 * the bottom, and that can be kept from jumping to a child that is added or takes focus.
 */
public class XScrollView extends MyScrollViewForPath {

    /** Told when the scroll reaches the bottom (true) or leaves it (false). */
    public interface OnScrollToBottomListener {
        void onScrollToBottom(boolean atBottom);
    }

    private OnScrollToBottomListener onScrollToBottomListener;
    private boolean scrollEnableWhenChildAdded = true;
    private boolean atBottom;

    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.onScrollToBottomListener = listener;
    }

    /** false: adding a child or a child taking focus does not scroll the view to it. */
    public void setScrollEnableWhenChildAdded(boolean enable) {
        this.scrollEnableWhenChildAdded = enable;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        boolean bottom = child != null && t + getHeight() >= child.getHeight() - 1;
        if (bottom != atBottom) {
            atBottom = bottom;
            if (onScrollToBottomListener != null) {
                onScrollToBottomListener.onScrollToBottom(bottom);
            }
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        if (scrollEnableWhenChildAdded) {
            super.requestChildFocus(child, focused);
        }
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return scrollEnableWhenChildAdded ? super.computeScrollDeltaToGetChildRectOnScreen(rect) : 0;
    }
}
