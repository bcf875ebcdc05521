/*
 * Lays out an adapter's items side by side in a row that scrolls sideways with the finger.
 * setAdapter and every data change rebuild the whole row: each item is created from the adapter
 * with no reused view, added in adapter order, and the scroll goes back to the start. Measuring
 * gives each item its own width and at most the list's height. Layout places the items end to end,
 * shifted left by scrollOffset, and records the total width that the scroll clamp reads. Touches
 * go to a gesture detector that turns drags into scrollBy and taps into item clicks.
 */
package com.obdario.live.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right: every adapter item is created, measured at its own width and the
 * list's height, and placed in a row that scrolls sideways with the finger. Tapping an item calls
 * the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels the row is shifted left; kept between 0 and contentWidth minus the view's width.
     */
    private int scrollOffset;
    /**
     * Sum of the children's widths from the last layout; 0 until the first layout, so no scrolling
     * happens before it.
     */
    private int contentWidth;
    private final DataSetObserver observer = new DataSetObserver() {
        // Both notifications rebuild the full row and reset the scroll.
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };
    private final GestureDetector gestures;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture, so the later move and up events reach the
                // detector.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is positive when the finger moves left, which raises the offset and moves the
                // content left.
                scrollBy(dx);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The child index equals the adapter position because rebuild adds one child per
                // item in order; only x is checked, and the child bounds already include the
                // scroll.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                // A tap past the last item, or on an empty row, is left unhandled.
                return false;
            }
        });
    }

    private void scrollBy(float dx) {
        // With 900 px of content in a 400 px view the limit is 500, so an offset of 480 plus a
        // drag of 50 stops at 500; content narrower than the view gives 0.
        int max = Math.max(0, contentWidth - getWidth());
        scrollOffset = (int) Math.max(0, Math.min(max, scrollOffset + dx));
        // The new offset is applied in the onLayout this triggers.
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Stops the old adapter's changes from rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Runs for a null adapter too, which empties the row.
        rebuild();
    }

    private void rebuild() {
        // AdapterView refuses addView and removeView, so the layout-time variants are used here.
        removeAllViewsInLayout();
        scrollOffset = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // onMeasure measures every child with an unspecified width, whatever these
                    // params say.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // preventRequestLayout is true, so the single requestLayout below covers all
                // items.
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Children get at most the list's height, or any height when the parent sets no limit.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // For a height that is not exact, the list takes the tallest child: in a 300 px parent
        // with items of 120 and 150 px it becomes 150 px.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), maxChildHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With widths 200, 300 and 400 and an offset of 100, the lefts are -100, 100 and 400; x
        // ends at 800 and contentWidth is 900.
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        contentWidth = x + scrollOffset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector gets every event first; the base handler sees only the events it does not
        // consume.
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
