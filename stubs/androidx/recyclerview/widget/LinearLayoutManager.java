// Stands in for AndroidX recyclerview (androidx.recyclerview.widget.LinearLayoutManager): a vertical or
// horizontal list; RecyclerView places every item one after the other.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    public static final int INVALID_OFFSET = Integer.MIN_VALUE;

    int mOrientation = VERTICAL;
    private boolean mReverseLayout;
    private boolean mStackFromEnd;
    private boolean mSmoothScrollbarEnabled = true;
    private boolean mRecycleChildrenOnDetach;
    private int mInitialPrefetchItemCount = 2;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        setReverseLayout(reverseLayout);
    }

    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context);
        if (attrs != null) {
            String o = attrs.getAttributeValue("http://schemas.android.com/android", "orientation");
            // Only orientation is read from the attributes here; the real constructor also applies
            // reverseLayout and stackFromEnd from them.
            if ("0".equals(o) || "horizontal".equals(o)) setOrientation(HORIZONTAL);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        if (orientation != mOrientation) {
            mOrientation = orientation;
            requestLayout();
        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setReverseLayout(boolean reverseLayout) {
        if (reverseLayout != mReverseLayout) {
            mReverseLayout = reverseLayout;
            requestLayout();
        }
    }

    public boolean getReverseLayout() {
        return mReverseLayout;
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        if (stackFromEnd != mStackFromEnd) {
            mStackFromEnd = stackFromEnd;
            requestLayout();
        }
    }

    public boolean getStackFromEnd() {
        return mStackFromEnd;
    }

    public void setSmoothScrollbarEnabled(boolean enabled) {
        mSmoothScrollbarEnabled = enabled;
    }

    public boolean isSmoothScrollbarEnabled() {
        return mSmoothScrollbarEnabled;
    }

    public void setRecycleChildrenOnDetach(boolean recycleChildrenOnDetach) {
        mRecycleChildrenOnDetach = recycleChildrenOnDetach;
    }

    public boolean getRecycleChildrenOnDetach() {
        return mRecycleChildrenOnDetach;
    }

    public void setInitialPrefetchItemCount(int itemCount) {
        // Only stored, and nothing here prefetches; the real class uses this count when the list
        // is nested inside another list.
        mInitialPrefetchItemCount = itemCount;
    }

    public int getInitialPrefetchItemCount() {
        return mInitialPrefetchItemCount;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    boolean isVertical() {
        return mOrientation == VERTICAL;
    }

    @Override
    boolean isReversed() {
        return mReverseLayout;
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (mRecyclerView != null) mRecyclerView.scrollToPositionInternal(position, offset, false);
    }

    // ---- visible positions ----

    private boolean laidOut() {
        return mRecyclerView != null && mRecyclerView.getWidth() > 0 && mRecyclerView.getHeight() > 0
                && !mRecyclerView.hasPendingUpdates();
    }

    private int visibility(View child) {
        // 0 = not visible, 1 = partly, 2 = completely
        int start = isVertical() ? mRecyclerView.getPaddingTop() : mRecyclerView.getPaddingLeft();
        int end = isVertical() ? mRecyclerView.getHeight() - mRecyclerView.getPaddingBottom()
                : mRecyclerView.getWidth() - mRecyclerView.getPaddingRight();
        int cs = isVertical() ? child.getTop() : child.getLeft();
        int ce = isVertical() ? child.getBottom() : child.getRight();
        if (child.getVisibility() == View.GONE || ce <= start || cs >= end) return 0;
        return cs >= start && ce <= end ? 2 : 1;
    }

    private int find(boolean first, boolean completely) {
        if (mRecyclerView == null) return RecyclerView.NO_POSITION;
        mRecyclerView.consumePendingUpdates();
        int n = mRecyclerView.mHolders.size();
        if (n == 0) return RecyclerView.NO_POSITION;
        // Before the list has a non-zero size, this gives 0 or the last index instead of a visible
        // item; the real class looks only at laid-out children and gives NO_POSITION when there
        // are none.
        if (!laidOut()) return first ? 0 : n - 1;
        int need = completely ? 2 : 1;
        if (first) {
            for (int i = 0; i < n; i++) if (visibility(mRecyclerView.mHolders.get(i).itemView) >= need) return i;
        } else {
            for (int i = n - 1; i >= 0; i--) if (visibility(mRecyclerView.mHolders.get(i).itemView) >= need) return i;
        }
        return RecyclerView.NO_POSITION;
    }

    public int findFirstVisibleItemPosition() {
        return find(true, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return find(true, true);
    }

    public int findLastVisibleItemPosition() {
        return find(false, false);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return find(false, true);
    }
}
