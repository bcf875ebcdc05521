// Stands in for AndroidX recyclerview (androidx.recyclerview.widget.GridLayoutManager): rows (or columns) of
// spanCount cells; SpanSizeLookup gives how many cells an item takes.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GridLayoutManager extends LinearLayoutManager {
    public static final int DEFAULT_SPAN_COUNT = -1;

    public abstract static class SpanSizeLookup {
        private boolean mCacheSpanIndices;

        public abstract int getSpanSize(int position);

        public void setSpanIndexCacheEnabled(boolean cacheSpanIndices) {
            mCacheSpanIndices = cacheSpanIndices;
        }

        public boolean isSpanIndexCacheEnabled() {
            return mCacheSpanIndices;
        }

        /**
         * This does nothing, and the cache flag is only stored. Every span lookup here walks from
         * position 0, where AndroidX caches span indices when the cache is enabled.
         */
        public void invalidateSpanIndexCache() {
        }

        public int getSpanIndex(int position, int spanCount) {
            int index = 0;
            for (int i = 0; i < position; i++) {
                int size = Math.min(getSpanSize(i), spanCount);
                index += size;
                if (index == spanCount) index = 0;
                else if (index > spanCount) index = size;
            }
            int size = Math.min(getSpanSize(position), spanCount);
            return index + size <= spanCount ? index : 0;
        }

        public int getSpanGroupIndex(int adapterPosition, int spanCount) {
            int group = 0, index = 0;
            for (int i = 0; i <= adapterPosition; i++) {
                int size = Math.min(getSpanSize(i), spanCount);
                if (index + size > spanCount) {
                    group++;
                    index = 0;
                }
                if (i == adapterPosition) return group;
                index += size;
                if (index == spanCount) {
                    group++;
                    index = 0;
                }
            }
            return group;
        }
    }

    public static final class DefaultSpanSizeLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }

        @Override
        public int getSpanIndex(int position, int spanCount) {
            return position % spanCount;
        }
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        public static final int INVALID_SPAN_ID = -1;
        int mSpanIndex = INVALID_SPAN_ID;
        int mSpanSize = 0;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(RecyclerView.LayoutParams source) {
            super(source);
        }

        public int getSpanIndex() {
            return mSpanIndex;
        }

        public int getSpanSize() {
            return mSpanSize;
        }
    }

    private int mSpanCount = DEFAULT_SPAN_COUNT;
    private SpanSizeLookup mSpanSizeLookup = new DefaultSpanSizeLookup();

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setSpanCount(spanCount);
    }

    public GridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        int span = 1;
        if (attrs != null) span = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "spanCount", 1);
        setSpanCount(span);
    }

    public void setSpanCount(int spanCount) {
        if (spanCount == mSpanCount) return;
        if (spanCount < 1) throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        mSpanCount = spanCount;
        requestLayout();
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup != null ? spanSizeLookup : new DefaultSpanSizeLookup();
    }

    public SpanSizeLookup getSpanSizeLookup() {
        return mSpanSizeLookup;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        if (mOrientation == HORIZONTAL) {
            return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    private int spanSizeOf(int position) {
        // The span size is clamped to the range 1 to spanCount here, where AndroidX throws
        // IllegalArgumentException when an item needs more spans than spanCount.
        return Math.max(1, Math.min(mSpanSizeLookup.getSpanSize(position), mSpanCount));
    }

    @Override
    int[] measureAll(RecyclerView rv, List<RecyclerView.ViewHolder> holders, int availW, int availH, int wMode, int hMode) {
        int[] r = place(rv, holders, availW, availH, false);
        return r;
    }

    @Override
    int layoutAll(RecyclerView rv, List<RecyclerView.ViewHolder> holders, int width, int height, int wMode, int hMode) {
        int[] r = place(rv, holders, width, height, true);
        return isVertical() ? r[1] : r[0];
    }

    /** Measures (and, if layout, places) the cells row by row; returns the content size {width, height}. */
    private int[] place(RecyclerView rv, List<RecyclerView.ViewHolder> holders, int availW, int availH, boolean layout) {
        boolean vertical = isVertical();
        int cross = vertical ? availW : availH;
        int cell = cross > 0 ? cross / mSpanCount : -1;
        Rect insets = new Rect();
        int n = holders.size();
        int pos = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
        int crossStart = vertical ? rv.getPaddingLeft() : rv.getPaddingTop();
        int maxCross = 0;
        int i = 0;
        while (i < n) {
            // collect one row
            int rowStart = i;
            int used = 0;
            while (i < n) {
                int s = spanSizeOf(i);
                if (used + s > mSpanCount && i > rowStart) break;
                used += s;
                i++;
                if (used >= mSpanCount) break;
            }
            int rowLen = 0;
            int spanIndex = 0;
            for (int k = rowStart; k < i; k++) {
                View child = holders.get(k).itemView;
                int s = spanSizeOf(k);
                ViewGroup.LayoutParams raw = child.getLayoutParams();
                if (raw instanceof LayoutParams) {
                    ((LayoutParams) raw).mSpanIndex = spanIndex;
                    ((LayoutParams) raw).mSpanSize = s;
                }
                if (child.getVisibility() != View.GONE) {
                    rv.getItemDecorInsetsForChild(child, insets);
                    // Each cell is cross / spanCount wide, and the remainder goes to the item that
                    // ends the last span. For example, 101 px over 3 spans gives 33, 33, 35 here,
                    // where AndroidX spreads it as 34, 33, 34.
                    int cellSize = cell >= 0 ? (k == i - 1 && spanIndex + s == mSpanCount ? cross - cell * spanIndex : cell * s) : -1;
                    RecyclerView.LayoutManager.measureChild(child, insets, availW, availH, vertical, cellSize);
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    int len = vertical ? child.getMeasuredHeight() + insets.top + insets.bottom + lp.topMargin + lp.bottomMargin
                            : child.getMeasuredWidth() + insets.left + insets.right + lp.leftMargin + lp.rightMargin;
                    rowLen = Math.max(rowLen, len);
                    int c = vertical ? child.getMeasuredWidth() + insets.left + insets.right + lp.leftMargin + lp.rightMargin
                            : child.getMeasuredHeight() + insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
                    maxCross = Math.max(maxCross, cell >= 0 ? cross : c * mSpanCount / s);
                }
                spanIndex += s;
            }
            if (layout) {
                int ci = 0;
                for (int k = rowStart; k < i; k++) {
                    View child = holders.get(k).itemView;
                    int s = spanSizeOf(k);
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                    lp.mStart = pos;
                    if (child.getVisibility() != View.GONE) {
                        Rect in = lp.mDecorInsets;
                        int cellOff = crossStart + (cell >= 0 ? cell * ci : 0);
                        if (vertical) {
                            int left = cellOff + in.left + lp.leftMargin;
                            int top = pos + in.top + lp.topMargin;
                            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                        } else {
                            int left = pos + in.left + lp.leftMargin;
                            int top = cellOff + in.top + lp.topMargin;
                            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                        }
                    }
                    ci += s;
                }
            }
            pos += rowLen;
        }
        int length = pos - (vertical ? rv.getPaddingTop() : rv.getPaddingLeft());
        return vertical ? new int[]{maxCross, length} : new int[]{length, maxCross};
    }
}
