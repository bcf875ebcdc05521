package com.obdario.dynamic.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The list of a post's detail screen, whose adapter's first row is the tab row: once the list is
 * scrolled past it, a copy of that row stays pinned at the top.
 */
public class PinnedHeaderListView extends ListView {

    private View pinnedView;
    private OnScrollListener outerListener;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (outerListener != null) {
                    outerListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinned(firstVisibleItem);
                if (outerListener != null) {
                    outerListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.outerListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        pinnedView = null;
    }

    /** The tab row is the first adapter row, after the list's header views. */
    private void updatePinned(int firstVisibleItem) {
        ListAdapter adapter = getAdapter();
        int tabPosition = getHeaderViewsCount();
        boolean pin = adapter != null && adapter.getCount() > tabPosition && firstVisibleItem > tabPosition;
        if (pin) {
            pinnedView = adapter.getView(tabPosition, pinnedView, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.measure(widthSpec, heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        } else {
            pinnedView = null;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            drawChild(canvas, pinnedView, getDrawingTime());
        }
    }
}
