// Stands in for AndroidX recyclerview (androidx.recyclerview.widget.RecyclerView). Every item of the adapter
// (a screenful of an endless one) gets a bound ViewHolder whose view is a child of this view (no view recycling while scrolling); the
// LayoutManager places them (vertical or horizontal list, grid) and the list scrolls by offsetting them.
// Adapter notifications are applied on the next main-looper turn or the next measure/lookup, whichever
// comes first; holders of unchanged items are kept, changed ones are bound again.
package androidx.recyclerview.widget;

import android.content.Context;
import android.database.Observable;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    /** More items than any list holds: the adapter is an endless one, of which ENDLESS_BOUND_ITEMS are bound. */
    private static final int MAX_BOUND_ITEMS = 100000;
    private static final int ENDLESS_BOUND_ITEMS = 10;
    public static final int INVALID_TYPE = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    public static final int TOUCH_SLOP_DEFAULT = 0;
    public static final int TOUCH_SLOP_PAGING = 1;

    // ---------------------------------------------------------------- nested types

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mOldPosition = NO_POSITION;
        long mItemId = NO_ID;
        int mItemViewType = INVALID_TYPE;
        boolean mChanged;
        boolean mRecyclable = true;
        RecyclerView mOwnerRecyclerView;
        Adapter mBindingAdapter;
        List<Object> mPayloads;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        @Deprecated
        public final int getPosition() {
            return mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        @Deprecated
        public final int getAdapterPosition() {
            // Pending notifications are not counted, so between notifyItemInserted and the next
            // update pass this still gives the old position; the real method adjusts for pending
            // updates and gives NO_POSITION for a removed item.
            return mOwnerRecyclerView == null ? NO_POSITION : mPosition;
        }

        public final int getBindingAdapterPosition() {
            return getAdapterPosition();
        }

        public final int getAbsoluteAdapterPosition() {
            return getAdapterPosition();
        }

        public final Adapter<? extends ViewHolder> getBindingAdapter() {
            return mBindingAdapter;
        }

        public final int getOldPosition() {
            return mOldPosition;
        }

        public final long getItemId() {
            return mItemId;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        public final void setIsRecyclable(boolean recyclable) {
            mRecyclable = recyclable;
        }

        public final boolean isRecyclable() {
            return mRecyclable;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" + Integer.toHexString(hashCode()) + " position=" + mPosition
                    + " id=" + mItemId + " type=" + mItemViewType + "}";
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    static class AdapterDataObservable extends Observable<AdapterDataObserver> {
        boolean hasObservers() {
            return !mObservers.isEmpty();
        }

        private List<AdapterDataObserver> copy() {
            synchronized (mObservers) {
                return new ArrayList<>(mObservers);
            }
        }

        void notifyChanged() {
            for (AdapterDataObserver o : copy()) o.onChanged();
        }

        void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (AdapterDataObserver o : copy()) o.onItemRangeChanged(positionStart, itemCount, payload);
        }

        void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver o : copy()) o.onItemRangeInserted(positionStart, itemCount);
        }

        void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver o : copy()) o.onItemRangeRemoved(positionStart, itemCount);
        }

        void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver o : copy()) o.onItemRangeMoved(fromPosition, toPosition, 1);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final AdapterDataObservable mObservable = new AdapterDataObservable();
        private boolean mHasStableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when created. Ensure that you are not passing 'true' to the attachToRoot parameter of LayoutInflater.inflate(..., boolean attachToRoot)");
            }
            holder.mItemViewType = viewType;
            return holder;
        }

        @SuppressWarnings("unchecked")
        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            holder.mBindingAdapter = this;
            if (hasStableIds()) holder.mItemId = getItemId(position);
            List<Object> payloads = holder.mPayloads == null ? Collections.emptyList() : holder.mPayloads;
            onBindViewHolder(holder, position, payloads);
            holder.mPayloads = null;
            holder.mChanged = false;
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof LayoutParams) ((LayoutParams) lp).mViewHolder = holder;
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public void setHasStableIds(boolean hasStableIds) {
            if (hasObservers()) throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
            mHasStableIds = hasStableIds;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public final boolean hasStableIds() {
            return mHasStableIds;
        }

        public void onViewRecycled(VH holder) {
        }

        public boolean onFailedToRecycleView(VH holder) {
            return false;
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public final boolean hasObservers() {
            return mObservable.hasObservers();
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservable.registerObserver(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservable.unregisterObserver(observer);
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public final void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }

        public final void notifyItemChanged(int position) {
            mObservable.notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            mObservable.notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            mObservable.notifyItemRangeChanged(positionStart, itemCount, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mObservable.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        public final void notifyItemInserted(int position) {
            mObservable.notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            mObservable.notifyItemMoved(fromPosition, toPosition);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            mObservable.notifyItemRangeInserted(positionStart, itemCount);
        }

        public final void notifyItemRemoved(int position) {
            mObservable.notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            mObservable.notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();
        int mStart;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((ViewGroup.LayoutParams) source);
        }

        public int getViewAdapterPosition() {
            return mViewHolder == null ? NO_POSITION : mViewHolder.getAdapterPosition();
        }

        public int getViewLayoutPosition() {
            return mViewHolder == null ? NO_POSITION : mViewHolder.getLayoutPosition();
        }

        public int getAbsoluteAdapterPosition() {
            return getViewAdapterPosition();
        }

        public int getBindingAdapterPosition() {
            return getViewAdapterPosition();
        }
    }

    public static class State {
        int mItemCount;
        int mTargetPosition = NO_POSITION;
        private SparseArray<Object> mData;

        public int getItemCount() {
            return mItemCount;
        }

        public boolean isPreLayout() {
            // Always false, as no pre-layout pass runs here; the real State is true during the
            // pre-layout pass of predictive item animations.
            return false;
        }

        public boolean willRunPredictiveAnimations() {
            return false;
        }

        /**
         * Fixed false here; the real State reports whether the adapter's item set changed in the
         * current layout.
         */
        public boolean didStructureChange() {
            return false;
        }

        public boolean hasTargetScrollPosition() {
            return mTargetPosition != NO_POSITION;
        }

        public int getTargetScrollPosition() {
            return mTargetPosition;
        }

        @SuppressWarnings("unchecked")
        public <T> T get(int resourceId) {
            return mData == null ? null : (T) mData.get(resourceId);
        }

        public void put(int resourceId, Object data) {
            if (mData == null) mData = new SparseArray<>();
            mData.put(resourceId, data);
        }

        public void remove(int resourceId) {
            if (mData != null) mData.remove(resourceId);
        }
    }

    public final class Recycler {
        public View getViewForPosition(int position) {
            consumePendingUpdates();
            // An invalid position gives null here, where the real Recycler throws
            // IndexOutOfBoundsException; a valid one returns the view already bound rather than
            // getting and binding one.
            ViewHolder h = position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
            return h == null ? null : h.itemView;
        }

        /**
         * Does nothing here; the real Recycler takes the view back and keeps its holder for reuse.
         */
        public void recycleView(View view) {
        }

        public void clear() {
        }

        public void setViewCacheSize(int viewCount) {
        }
    }

    public static class RecycledViewPool {
        private final SparseArray<ArrayList<ViewHolder>> scrap = new SparseArray<>();
        private final SparseArray<Integer> max = new SparseArray<>();

        public void clear() {
            scrap.clear();
        }

        public void setMaxRecycledViews(int viewType, int maxNum) {
            max.put(viewType, maxNum);
            ArrayList<ViewHolder> l = scrap.get(viewType);
            while (l != null && l.size() > maxNum) l.remove(l.size() - 1);
        }

        public int getRecycledViewCount(int viewType) {
            ArrayList<ViewHolder> l = scrap.get(viewType);
            return l == null ? 0 : l.size();
        }

        public ViewHolder getRecycledView(int viewType) {
            ArrayList<ViewHolder> l = scrap.get(viewType);
            if (l == null || l.isEmpty()) return null;
            return l.remove(l.size() - 1);
        }

        public void putRecycledView(ViewHolder scrapHolder) {
            int type = scrapHolder.getItemViewType();
            ArrayList<ViewHolder> l = scrap.get(type);
            if (l == null) {
                l = new ArrayList<>();
                scrap.put(type, l);
            }
            Integer m = max.get(type);
            if (l.size() >= (m == null ? 5 : m)) return;
            scrapHolder.mPosition = NO_POSITION;
            scrapHolder.mOwnerRecyclerView = null;
            l.add(scrapHolder);
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            onDraw(c, parent);
        }

        @Deprecated
        public void onDraw(Canvas c, RecyclerView parent) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
            onDrawOver(c, parent);
        }

        @Deprecated
        public void onDrawOver(Canvas c, RecyclerView parent) {
        }

        @Deprecated
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            getItemOffsets(outRect, ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition(), parent);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public static class SimpleOnItemTouchListener implements OnItemTouchListener {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    public interface OnChildAttachStateChangeListener {
        void onChildViewAttachedToWindow(View view);

        void onChildViewDetachedFromWindow(View view);
    }

    public interface RecyclerListener {
        void onViewRecycled(ViewHolder holder);
    }

    public abstract static class OnFlingListener {
        public abstract boolean onFling(int velocityX, int velocityY);
    }

    public abstract static class ItemAnimator {
        private long mAddDuration = 120;
        private long mRemoveDuration = 120;
        private long mMoveDuration = 250;
        private long mChangeDuration = 250;

        public long getMoveDuration() {
            return mMoveDuration;
        }

        public void setMoveDuration(long moveDuration) {
            mMoveDuration = moveDuration;
        }

        public long getAddDuration() {
            return mAddDuration;
        }

        public void setAddDuration(long addDuration) {
            mAddDuration = addDuration;
        }

        public long getRemoveDuration() {
            return mRemoveDuration;
        }

        public void setRemoveDuration(long removeDuration) {
            mRemoveDuration = removeDuration;
        }

        public long getChangeDuration() {
            return mChangeDuration;
        }

        public void setChangeDuration(long changeDuration) {
            mChangeDuration = changeDuration;
        }

        public boolean isRunning() {
            // Fixed false, and endAnimations does nothing; in the real ItemAnimator both are
            // abstract and reflect running animations.
            return false;
        }

        public void endAnimations() {
        }
    }

    public abstract static class SmoothScroller {
        private int mTargetPosition = NO_POSITION;

        public void setTargetPosition(int targetPosition) {
            mTargetPosition = targetPosition;
        }

        public int getTargetPosition() {
            return mTargetPosition;
        }
    }

    /** Places the children: the vertical or horizontal list here, the grid in GridLayoutManager. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        private boolean mAutoMeasure = true;
        private boolean mPrefetch = true;

        public abstract LayoutParams generateDefaultLayoutParams();

        public LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
            return new LayoutParams(c, attrs);
        }

        public LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
            if (lp instanceof LayoutParams) return new LayoutParams((LayoutParams) lp);
            if (lp instanceof MarginLayoutParams) return new LayoutParams((MarginLayoutParams) lp);
            return new LayoutParams(lp);
        }

        public boolean checkLayoutParams(LayoutParams lp) {
            return lp != null;
        }

        void setRecyclerView(RecyclerView rv) {
            mRecyclerView = rv;
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public void setAutoMeasureEnabled(boolean enabled) {
            mAutoMeasure = enabled;
        }

        public boolean isAutoMeasureEnabled() {
            return mAutoMeasure;
        }

        public final void setItemPrefetchEnabled(boolean enabled) {
            mPrefetch = enabled;
        }

        public final boolean isItemPrefetchEnabled() {
            return mPrefetch;
        }

        public void onAttachedToWindow(RecyclerView view) {
        }

        public void onDetachedFromWindow(RecyclerView view, Recycler recycler) {
        }

        public void onLayoutChildren(Recycler recycler, State state) {
        }

        public void onLayoutCompleted(State state) {
        }

        public void requestLayout() {
            if (mRecyclerView != null) mRecyclerView.requestLayout();
        }

        public boolean isAttachedToWindow() {
            return mRecyclerView != null && mRecyclerView.isAttachedToWindow();
        }

        public void scrollToPosition(int position) {
            if (mRecyclerView != null) mRecyclerView.scrollToPositionInternal(position, 0, false);
        }

        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            // Jumps straight to the position, passing through SCROLL_STATE_SETTLING and back to
            // idle in the same call; the real base LayoutManager only logs an error, and the real
            // LinearLayoutManager animates with a smooth scroller over several frames.
            recyclerView.scrollToPositionInternal(position, 0, true);
        }

        /**
         * Only the target position is used, and the jump is immediate; the real method runs the
         * smooth scroller's animation.
         */
        public void startSmoothScroll(SmoothScroller smoothScroller) {
            if (mRecyclerView != null) mRecyclerView.scrollToPositionInternal(smoothScroller.getTargetPosition(), 0, true);
        }

        public int getChildCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return mRecyclerView == null ? null : mRecyclerView.getChildAt(index);
        }

        public int getItemCount() {
            if (mRecyclerView == null || mRecyclerView.getAdapter() == null) return 0;
            return mRecyclerView.getAdapter().getItemCount();
        }

        public View findViewByPosition(int position) {
            if (mRecyclerView == null) return null;
            ViewHolder h = mRecyclerView.findViewHolderForLayoutPosition(position);
            return h == null ? null : h.itemView;
        }

        public int getPosition(View view) {
            return ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        }

        public int getItemViewType(View view) {
            ViewHolder h = getChildViewHolderInt(view);
            return h == null ? INVALID_TYPE : h.getItemViewType();
        }

        public int getWidth() {
            return mRecyclerView == null ? 0 : mRecyclerView.getWidth();
        }

        public int getHeight() {
            return mRecyclerView == null ? 0 : mRecyclerView.getHeight();
        }

        public int getPaddingLeft() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingLeft();
        }

        public int getPaddingTop() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingTop();
        }

        public int getPaddingRight() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingRight();
        }

        public int getPaddingBottom() {
            return mRecyclerView == null ? 0 : mRecyclerView.getPaddingBottom();
        }

        public int getDecoratedTop(View child) {
            return child.getTop() - ((LayoutParams) child.getLayoutParams()).mDecorInsets.top;
        }

        public int getDecoratedBottom(View child) {
            return child.getBottom() + ((LayoutParams) child.getLayoutParams()).mDecorInsets.bottom;
        }

        public int getDecoratedLeft(View child) {
            return child.getLeft() - ((LayoutParams) child.getLayoutParams()).mDecorInsets.left;
        }

        public int getDecoratedRight(View child) {
            return child.getRight() + ((LayoutParams) child.getLayoutParams()).mDecorInsets.right;
        }

        public int getDecoratedMeasuredHeight(View child) {
            Rect r = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
            return child.getMeasuredHeight() + r.top + r.bottom;
        }

        public int getDecoratedMeasuredWidth(View child) {
            Rect r = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
            return child.getMeasuredWidth() + r.left + r.right;
        }

        public void setMeasurementCacheEnabled(boolean enabled) {
        }

        public void onScrollStateChanged(int state) {
        }

        /**
         * Does nothing here; the real method throws IllegalStateException when called during a
         * layout or scroll pass.
         */
        public void assertNotInLayoutOrScroll(String message) {
        }

        public boolean supportsPredictiveItemAnimations() {
            return false;
        }

        boolean isVertical() {
            return true;
        }

        boolean isReversed() {
            return false;
        }

        /** Measures the children; returns the size of the content {width, height}. */
        int[] measureAll(RecyclerView rv, List<ViewHolder> holders, int availW, int availH, int wMode, int hMode) {
            boolean vertical = isVertical();
            int cross = 0, length = 0;
            Rect insets = new Rect();
            for (ViewHolder h : holders) {
                View child = h.itemView;
                if (child.getVisibility() == GONE) continue;
                rv.getItemDecorInsetsForChild(child, insets);
                measureChild(child, insets, availW, availH, vertical, -1);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int w = child.getMeasuredWidth() + insets.left + insets.right + lp.leftMargin + lp.rightMargin;
                int hh = child.getMeasuredHeight() + insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
                if (vertical) {
                    cross = Math.max(cross, w);
                    length += hh;
                } else {
                    cross = Math.max(cross, hh);
                    length += w;
                }
            }
            return vertical ? new int[]{cross, length} : new int[]{length, cross};
        }

        static void measureChild(View child, Rect insets, int availW, int availH, boolean vertical, int fixedCross) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int usedW = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            int usedH = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            int ws, hs;
            if (vertical) {
                int aw = fixedCross >= 0 ? fixedCross : availW;
                ws = crossSpec(aw, usedW, lp.width, fixedCross >= 0);
                hs = lengthSpec(availH, usedH, lp.height);
            } else {
                int ah = fixedCross >= 0 ? fixedCross : availH;
                ws = lengthSpec(availW, usedW, lp.width);
                hs = crossSpec(ah, usedH, lp.height, fixedCross >= 0);
            }
            child.measure(ws, hs);
        }

        private static int crossSpec(int avail, int used, int childDim, boolean cell) {
            if (childDim >= 0) return MeasureSpec.makeMeasureSpec(childDim, MeasureSpec.EXACTLY);
            if (avail < 0) return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int size = Math.max(0, avail - used);
            if (childDim == ViewGroup.LayoutParams.MATCH_PARENT) return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }

        private static int lengthSpec(int avail, int used, int childDim) {
            if (childDim >= 0) return MeasureSpec.makeMeasureSpec(childDim, MeasureSpec.EXACTLY);
            if (childDim == ViewGroup.LayoutParams.MATCH_PARENT && avail > 0) {
                return MeasureSpec.makeMeasureSpec(Math.max(0, avail - used), MeasureSpec.EXACTLY);
            }
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        /** Measures and places the views as if not scrolled; returns the content length along the scrolling axis. */
        int layoutAll(RecyclerView rv, List<ViewHolder> holders, int width, int height, int wMode, int hMode) {
            boolean vertical = isVertical();
            Rect insets = new Rect();
            int pos = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
            int n = holders.size();
            for (int k = 0; k < n; k++) {
                ViewHolder h = holders.get(isReversed() ? n - 1 - k : k);
                View child = h.itemView;
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (child.getVisibility() == GONE) {
                    lp.mStart = pos;
                    continue;
                }
                rv.getItemDecorInsetsForChild(child, insets);
                measureChild(child, insets, width, height, vertical, -1);
                lp.mStart = pos;
                if (vertical) {
                    int left = rv.getPaddingLeft() + insets.left + lp.leftMargin;
                    int top = pos + insets.top + lp.topMargin;
                    child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                    pos = top + child.getMeasuredHeight() + lp.bottomMargin + insets.bottom;
                } else {
                    int left = pos + insets.left + lp.leftMargin;
                    int top = rv.getPaddingTop() + insets.top + lp.topMargin;
                    child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                    pos = left + child.getMeasuredWidth() + lp.rightMargin + insets.right;
                }
            }
            return pos - (vertical ? rv.getPaddingTop() : rv.getPaddingLeft());
        }

        /** Where a position starts along the scrolling axis in the unscrolled layout. */
        int startOf(List<ViewHolder> holders, int position) {
            if (position < 0 || position >= holders.size()) return 0;
            LayoutParams lp = (LayoutParams) holders.get(position).itemView.getLayoutParams();
            return lp.mStart - (isVertical() ? mRecyclerView.getPaddingTop() : mRecyclerView.getPaddingLeft());
        }
    }

    // ---------------------------------------------------------------- fields

    private Adapter mAdapter;
    private LayoutManager mLayout;
    final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private OnScrollListener mScrollListener;
    private final ArrayList<OnItemTouchListener> mOnItemTouchListeners = new ArrayList<>();
    private OnItemTouchListener mActiveOnItemTouchListener;
    private List<OnChildAttachStateChangeListener> mChildAttachListeners;
    private RecyclerListener mRecyclerListener;
    private OnFlingListener mOnFlingListener;
    private RecycledViewPool mRecyclerPool = new RecycledViewPool();
    private final Recycler mRecycler = new Recycler();
    final State mState = new State();
    private ItemAnimator mItemAnimator = new DefaultItemAnimator();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<int[]> mPendingOps = new ArrayList<>(); // {op, start, count/to}
    private final ArrayList<Object> mPendingPayloads = new ArrayList<>();
    private boolean mFullInvalidate;
    private boolean mUpdatePosted;
    private boolean mConsuming;
    private int mScrollOffset;
    private int mContentLength;
    private int mPendingScrollPosition = NO_POSITION;
    private int mPendingScrollOffset;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mLayoutFrozen;
    private boolean mHasFixedSize;
    private final int mTouchSlop;
    private float mLastX, mLastY, mDownX, mDownY;
    private boolean mDragging;

    private static final int OP_CHANGE = 0, OP_INSERT = 1, OP_REMOVE = 2, OP_MOVE = 3;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mFullInvalidate = true;
            mPendingOps.clear();
            mPendingPayloads.clear();
            scheduleUpdate();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            addOp(OP_CHANGE, positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            addOp(OP_INSERT, positionStart, itemCount, null);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            addOp(OP_REMOVE, positionStart, itemCount, null);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            addOp(OP_MOVE, fromPosition, toPosition, null);
        }
    };

    private final Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            mUpdatePosted = false;
            if (inDestroyedActivity()) {
                return; // its window is gone: nothing is laid out or bound any more
            }
            consumePendingUpdates();
        }
    };

    private boolean inDestroyedActivity() {
        Context c = getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof android.app.Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof android.app.Activity && ((android.app.Activity) c).isDestroyed();
    }

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipToPadding(true);
        setWillNotDraw(false);
        setFocusableInTouchMode(true);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            String lm = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "layoutManager");
            if (lm != null) createLayoutManager(context, lm, attrs);
        }
    }

    private void createLayoutManager(Context context, String className, AttributeSet attrs) {
        className = className.trim();
        if (className.isEmpty()) return;
        if (className.charAt(0) == '.') className = context.getPackageName() + className;
        else if (!className.contains(".")) className = RecyclerView.class.getPackage().getName() + '.' + className;
        try {
            Class<? extends LayoutManager> c = Class.forName(className, false, context.getClassLoader()).asSubclass(LayoutManager.class);
            LayoutManager lm;
            try {
                // The (Context) constructor is tried first here, so attributes given in the layout
                // file never reach the LayoutManager; the real RecyclerView first tries the
                // (Context, AttributeSet, int, int) constructor and passes them on.
                lm = c.getConstructor(Context.class).newInstance(context);
            } catch (NoSuchMethodException e) {
                lm = c.getConstructor().newInstance();
            }
            setLayoutManager(lm);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Could not instantiate the LayoutManager: " + className, e);
        }
    }

    // ---------------------------------------------------------------- adapter

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        for (ViewHolder h : new ArrayList<>(mHolders)) recycleHolder(h);
        mHolders.clear();
        removeAllViews();
        mRecyclerPool.clear();
        mPendingOps.clear();
        mPendingPayloads.clear();
        mScrollOffset = 0;
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
            mFullInvalidate = true;
            scheduleUpdate();
        }
        requestLayout();
    }

    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        // The flag is ignored, and this always acts as setAdapter, dropping every holder; the real
        // swapAdapter with false keeps the existing views and rebinds them.
        setAdapter(adapter);
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    private void addOp(int op, int a, int b, Object payload) {
        if (!mFullInvalidate) {
            mPendingOps.add(new int[]{op, a, b});
            mPendingPayloads.add(payload);
        }
        scheduleUpdate();
    }

    private void scheduleUpdate() {
        if (!mUpdatePosted) {
            mUpdatePosted = true;
            mHandler.post(mUpdateRunnable);
        }
        requestLayout();
        invalidate();
    }

    boolean hasPendingUpdates() {
        return mFullInvalidate || !mPendingOps.isEmpty();
    }

    /** Brings the holders in line with the adapter: applies the pending notifications and binds what changed. */
    void consumePendingUpdates() {
        if (mConsuming || mAdapter == null || !hasPendingUpdates()) return;
        mConsuming = true;
        try {
            ArrayList<ViewHolder> list = mHolders;
            for (ViewHolder h : list) if (h != null) h.mOldPosition = h.mPosition;
            if (mFullInvalidate) {
                for (ViewHolder h : list) if (h != null) {
                    h.mChanged = true;
                    h.mPayloads = null;
                }
            } else {
                for (int i = 0; i < mPendingOps.size(); i++) {
                    int[] op = mPendingOps.get(i);
                    Object payload = mPendingPayloads.get(i);
                    switch (op[0]) {
                        case OP_INSERT:
                            for (int k = 0; k < op[2]; k++) list.add(Math.min(Math.max(op[1], 0), list.size()), null);
                            break;
                        case OP_REMOVE:
                            for (int k = 0; k < op[2] && op[1] >= 0 && op[1] < list.size(); k++) {
                                ViewHolder h = list.remove(op[1]);
                                if (h != null) recycleHolder(h);
                            }
                            break;
                        case OP_MOVE:
                            if (op[1] >= 0 && op[1] < list.size() && op[2] >= 0 && op[2] < list.size()) {
                                ViewHolder h = list.remove(op[1]);
                                list.add(op[2], h);
                            }
                            break;
                        case OP_CHANGE:
                        default:
                            for (int k = op[1]; k < op[1] + op[2] && k < list.size(); k++) {
                                ViewHolder h = list.get(k);
                                if (h == null) continue;
                                if (payload != null && !h.mChanged) {
                                    if (h.mPayloads == null) h.mPayloads = new ArrayList<>();
                                    h.mPayloads.add(payload);
                                } else {
                                    h.mPayloads = null;
                                }
                                h.mChanged = true;
                            }
                            break;
                    }
                }
            }
            mFullInvalidate = false;
            mPendingOps.clear();
            mPendingPayloads.clear();

            // an endless adapter (a looping banner counts Integer.MAX_VALUE items) gets a screenful bound
            final int n = mAdapter.getItemCount() > MAX_BOUND_ITEMS ? ENDLESS_BOUND_ITEMS : mAdapter.getItemCount();
            while (list.size() > n) {
                ViewHolder h = list.remove(list.size() - 1);
                if (h != null) recycleHolder(h);
            }
            while (list.size() < n) list.add(null);
            // With an endless adapter this is ten, not the adapter's own count that the real State
            // reports, so layout code reading the State sees only the bound items.
            mState.mItemCount = n;
            for (int i = 0; i < n; i++) {
                ViewHolder h = list.get(i);
                int type = mAdapter.getItemViewType(i);
                if (h == null || h.mItemViewType != type) {
                    if (h != null) recycleHolder(h);
                    h = mRecyclerPool.getRecycledView(type);
                    if (h == null) h = mAdapter.createViewHolder(this, type);
                    h.mOwnerRecyclerView = this;
                    h.mPayloads = null;
                    list.set(i, h);
                    bindHolder(h, i);
                } else if (h.mChanged) {
                    bindHolder(h, i);
                } else {
                    h.mPosition = i;
                }
            }
            syncChildren();
        } finally {
            mConsuming = false;
        }
        if (mPendingScrollPosition != NO_POSITION) {
            // a scroll asked for before the items were there is applied once they are
            int p = mPendingScrollPosition;
            if (p < mHolders.size()) {
                mPendingScrollPosition = NO_POSITION;
                requestLayout();
            }
        }
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private void bindHolder(ViewHolder h, int position) {
        ViewGroup.LayoutParams lp = h.itemView.getLayoutParams();
        if (!(lp instanceof LayoutParams)) {
            LayoutParams rlp = lp == null ? (mLayout != null ? mLayout.generateDefaultLayoutParams()
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                    : (mLayout != null ? mLayout.generateLayoutParams(lp) : new LayoutParams(lp));
            h.itemView.setLayoutParams(rlp);
        }
        ((LayoutParams) h.itemView.getLayoutParams()).mViewHolder = h;
        mAdapter.bindViewHolder(h, position);
    }

    private void recycleHolder(ViewHolder h) {
        if (h.itemView.getParent() == this) {
            removeViewInternal(h.itemView);
        }
        if (mAdapter != null) mAdapter.onViewRecycled(h);
        if (mRecyclerListener != null) mRecyclerListener.onViewRecycled(h);
        h.mOwnerRecyclerView = null;
        h.mPosition = NO_POSITION;
        if (h.isRecyclable()) mRecyclerPool.putRecycledView(h);
    }

    private void removeViewInternal(View v) {
        ViewHolder h = getChildViewHolderInt(v);
        super.removeView(v);
        if (h != null && mAdapter != null) mAdapter.onViewDetachedFromWindow(h);
        if (mChildAttachListeners != null) {
            for (OnChildAttachStateChangeListener l : new ArrayList<>(mChildAttachListeners)) l.onChildViewDetachedFromWindow(v);
        }
    }

    private void syncChildren() {
        ArrayList<View> wanted = new ArrayList<>(mHolders.size());
        for (ViewHolder h : mHolders) wanted.add(h.itemView);
        java.util.IdentityHashMap<View, Boolean> wantedSet = new java.util.IdentityHashMap<>();
        for (View v : wanted) wantedSet.put(v, Boolean.TRUE);
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            if (!wantedSet.containsKey(c)) removeViewInternal(c);
        }
        for (int i = 0; i < wanted.size(); i++) {
            View v = wanted.get(i);
            if (i < getChildCount() && getChildAt(i) == v) continue;
            boolean fresh = v.getParent() != this;
            if (!fresh) detachViewFromParent(v);
            else {
                ViewParent p = v.getParent();
                if (p instanceof ViewGroup) ((ViewGroup) p).removeView(v);
            }
            if (fresh) {
                super.addView(v, i, v.getLayoutParams());
                ViewHolder h = getChildViewHolderInt(v);
                if (h != null && mAdapter != null) mAdapter.onViewAttachedToWindow(h);
                if (mChildAttachListeners != null) {
                    for (OnChildAttachStateChangeListener l : new ArrayList<>(mChildAttachListeners)) l.onChildViewAttachedToWindow(v);
                }
            } else {
                attachViewToParent(v, i, v.getLayoutParams());
            }
        }
    }

    // ---------------------------------------------------------------- layout manager, decorations, listeners

    public void setLayoutManager(LayoutManager layout) {
        if (layout == mLayout) return;
        if (mLayout != null) mLayout.setRecyclerView(null);
        mLayout = layout;
        if (layout != null) {
            if (layout.mRecyclerView != null) {
                throw new IllegalArgumentException("LayoutManager " + layout + " is already attached to a RecyclerView: " + layout.mRecyclerView);
            }
            layout.setRecyclerView(this);
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void addItemDecoration(ItemDecoration decor) {
        addItemDecoration(decor, -1);
    }

    public void addItemDecoration(ItemDecoration decor, int index) {
        if (index < 0) mItemDecorations.add(decor);
        else mItemDecorations.add(index, decor);
        requestLayout();
        invalidate();
    }

    public ItemDecoration getItemDecorationAt(int index) {
        return mItemDecorations.get(index);
    }

    public int getItemDecorationCount() {
        return mItemDecorations.size();
    }

    public void removeItemDecorationAt(int index) {
        if (index < 0 || index >= mItemDecorations.size()) {
            throw new IndexOutOfBoundsException(index + " is an invalid index for size " + mItemDecorations.size());
        }
        removeItemDecoration(mItemDecorations.get(index));
    }

    public void removeItemDecoration(ItemDecoration decor) {
        mItemDecorations.remove(decor);
        requestLayout();
        invalidate();
    }

    public void invalidateItemDecorations() {
        requestLayout();
        invalidate();
    }

    @Deprecated
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    public void clearOnScrollListeners() {
        mScrollListeners.clear();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mOnItemTouchListeners.add(listener);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        mOnItemTouchListeners.remove(listener);
        if (mActiveOnItemTouchListener == listener) mActiveOnItemTouchListener = null;
    }

    public void addOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        if (mChildAttachListeners == null) mChildAttachListeners = new ArrayList<>();
        mChildAttachListeners.add(listener);
    }

    public void removeOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        if (mChildAttachListeners != null) mChildAttachListeners.remove(listener);
    }

    public void clearOnChildAttachStateChangeListeners() {
        if (mChildAttachListeners != null) mChildAttachListeners.clear();
    }

    public void setRecyclerListener(RecyclerListener listener) {
        mRecyclerListener = listener;
    }

    public void setOnFlingListener(OnFlingListener onFlingListener) {
        mOnFlingListener = onFlingListener;
    }

    public OnFlingListener getOnFlingListener() {
        return mOnFlingListener;
    }

    public void setRecycledViewPool(RecycledViewPool pool) {
        mRecyclerPool = pool != null ? pool : new RecycledViewPool();
    }

    public RecycledViewPool getRecycledViewPool() {
        return mRecyclerPool;
    }

    /**
     * Ignored here; the real method sets how many off-screen views are kept before they go to the
     * pool.
     */
    public void setItemViewCacheSize(int size) {
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // Only stored; the real RecyclerView uses it to avoid a full relayout of itself when item
        // contents change.
        mHasFixedSize = hasFixedSize;
    }

    public boolean hasFixedSize() {
        return mHasFixedSize;
    }

    public void setItemAnimator(ItemAnimator animator) {
        mItemAnimator = animator;
    }

    public ItemAnimator getItemAnimator() {
        return mItemAnimator;
    }

    public boolean isAnimating() {
        // Fixed false, as no item animations run here; the real method asks the ItemAnimator.
        return false;
    }

    public boolean isComputingLayout() {
        // True only while notifications are being applied, not during onLayout or scrolling as in
        // the real class.
        return mConsuming;
    }

    public void setLayoutFrozen(boolean frozen) {
        mLayoutFrozen = frozen;
    }

    public boolean isLayoutFrozen() {
        return mLayoutFrozen;
    }

    public void suppressLayout(boolean suppress) {
        // Only onLayout, scrollToPosition, smoothScrollToPosition, scrollBy and smoothScrollBy
        // check this flag, so dragging by touch still scrolls; the real class ignores touch and
        // stops scrolling while layout is suppressed.
        mLayoutFrozen = suppress;
    }

    /**
     * Ignored; the slop read in the constructor stays in use, where the real method can switch to
     * the paging slop.
     */
    public void setScrollingTouchSlop(int slopConstant) {
    }

    public void setPreserveFocusAfterLayout(boolean preserve) {
    }

    public boolean hasPendingAdapterUpdates() {
        return hasPendingUpdates();
    }

    // ---------------------------------------------------------------- holders and children

    static ViewHolder getChildViewHolderInt(View child) {
        if (child == null) return null;
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    public ViewHolder getChildViewHolder(View child) {
        ViewParent parent = child.getParent();
        if (parent != null && parent != this) {
            throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
        }
        return getChildViewHolderInt(child);
    }

    public View findContainingItemView(View view) {
        ViewParent parent = view.getParent();
        while (parent != null && parent != this && parent instanceof View) {
            view = (View) parent;
            parent = view.getParent();
        }
        return parent == this ? view : null;
    }

    public ViewHolder findContainingViewHolder(View view) {
        View itemView = findContainingItemView(view);
        return itemView == null ? null : getChildViewHolder(itemView);
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder h = getChildViewHolderInt(child);
        return h != null ? h.getAdapterPosition() : NO_POSITION;
    }

    public int getChildLayoutPosition(View child) {
        ViewHolder h = getChildViewHolderInt(child);
        return h != null ? h.getLayoutPosition() : NO_POSITION;
    }

    @Deprecated
    public int getChildPosition(View child) {
        return getChildAdapterPosition(child);
    }

    public long getChildItemId(View child) {
        ViewHolder h = getChildViewHolderInt(child);
        return h != null ? h.getItemId() : NO_ID;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        consumePendingUpdates();
        // Every item has a bound holder here, so a position scrolled out of sight still gives one;
        // the real method gives null for items without a laid-out child view.
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    public ViewHolder findViewHolderForLayoutPosition(int position) {
        return findViewHolderForAdapterPosition(position);
    }

    @Deprecated
    public ViewHolder findViewHolderForPosition(int position) {
        return findViewHolderForAdapterPosition(position);
    }

    public ViewHolder findViewHolderForItemId(long id) {
        consumePendingUpdates();
        // Without stable ids every holder's id is NO_ID, so asking for NO_ID returns the first
        // holder; the real method returns null whenever the adapter has no stable ids.
        for (ViewHolder h : mHolders) if (h.getItemId() == id) return h;
        return null;
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float tx = child.getTranslationX(), ty = child.getTranslationY();
            if (x >= child.getLeft() + tx && x <= child.getRight() + tx && y >= child.getTop() + ty && y <= child.getBottom() + ty) {
                return child;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- measure, layout, draw

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        consumePendingUpdates();
        int wMode = MeasureSpec.getMode(widthSpec), hMode = MeasureSpec.getMode(heightSpec);
        int wSize = MeasureSpec.getSize(widthSpec), hSize = MeasureSpec.getSize(heightSpec);
        if (mLayout == null) {
            setMeasuredDimension(wMode == MeasureSpec.UNSPECIFIED ? getSuggestedMinimumWidth() : wSize,
                    hMode == MeasureSpec.UNSPECIFIED ? getSuggestedMinimumHeight() : hSize);
            return;
        }
        int availW = wMode == MeasureSpec.UNSPECIFIED ? -1 : wSize - getPaddingLeft() - getPaddingRight();
        int availH = hMode == MeasureSpec.UNSPECIFIED ? -1 : hSize - getPaddingTop() - getPaddingBottom();
        int[] size = mLayout.measureAll(this, mHolders, availW, availH, wMode, hMode);
        int w = wMode == MeasureSpec.EXACTLY ? wSize : size[0] + getPaddingLeft() + getPaddingRight();
        int h = hMode == MeasureSpec.EXACTLY ? hSize : size[1] + getPaddingTop() + getPaddingBottom();
        if (wMode == MeasureSpec.AT_MOST) w = Math.min(w, wSize);
        if (hMode == MeasureSpec.AT_MOST) h = Math.min(h, hSize);
        w = Math.max(w, getSuggestedMinimumWidth());
        h = Math.max(h, getSuggestedMinimumHeight());
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayoutFrozen) return;
        consumePendingUpdates();
        if (mLayout == null) return;
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        mContentLength = mLayout.layoutAll(this, mHolders, width, height, MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);
        mAppliedOffset = 0;
        if (mPendingScrollPosition != NO_POSITION && mPendingScrollPosition < mHolders.size()) {
            mScrollOffset = mLayout.startOf(mHolders, mPendingScrollPosition) - mPendingScrollOffset;
            mPendingScrollPosition = NO_POSITION;
        }
        int before = mScrollOffset;
        mScrollOffset = clampOffset(mScrollOffset);
        applyOffset();
        mLayout.onLayoutCompleted(mState);
        if (changed) dispatchOnScrolled(0, 0);
    }

    int viewportLength() {
        if (mLayout == null) return 0;
        return mLayout.isVertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int clampOffset(int offset) {
        int max = Math.max(0, mContentLength - viewportLength());
        if (mLayout instanceof LinearLayoutManager && ((LinearLayoutManager) mLayout).getStackFromEnd() && mContentLength < viewportLength()) {
            return mContentLength - viewportLength();
        }
        return Math.max(0, Math.min(offset, max));
    }

    private int mAppliedOffset;

    /**
     * Items shifted out of sight get no onViewDetachedFromWindow or onViewRecycled call here,
     * unlike the real class, which detaches and recycles them while scrolling.
     */
    private void applyOffset() {
        int delta = mScrollOffset - mAppliedOffset;
        if (delta == 0 || mLayout == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (mLayout.isVertical()) c.offsetTopAndBottom(-delta);
            else c.offsetLeftAndRight(-delta);
        }
        mAppliedOffset = mScrollOffset;
        invalidate();
    }

    int getScrollOffsetInternal() {
        return mScrollOffset;
    }

    void getItemDecorInsetsForChild(View child, Rect out) {
        out.set(0, 0, 0, 0);
        Rect tmp = new Rect();
        for (ItemDecoration d : mItemDecorations) {
            tmp.set(0, 0, 0, 0);
            d.getItemOffsets(tmp, child, this, mState);
            out.left += tmp.left;
            out.top += tmp.top;
            out.right += tmp.right;
            out.bottom += tmp.bottom;
        }
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp instanceof LayoutParams) ((LayoutParams) lp).mDecorInsets.set(out);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : mItemDecorations) d.onDraw(c, this, mState);
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration d : mItemDecorations) d.onDrawOver(c, this, mState);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && (mLayout == null || mLayout.checkLayoutParams((LayoutParams) p));
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // With no LayoutManager, a MATCH_PARENT by WRAP_CONTENT LayoutParams is made here; the
        // real RecyclerView throws IllegalStateException, as it does in both generateLayoutParams
        // overloads.
        if (mLayout == null) return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return mLayout.generateDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        if (mLayout == null) return new LayoutParams(getContext(), attrs);
        return mLayout.generateLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (mLayout == null) return new LayoutParams(p);
        return mLayout.generateLayoutParams(p);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLayout != null) mLayout.onAttachedToWindow(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLayout != null) mLayout.onDetachedFromWindow(this, mRecycler);
    }

    // ---------------------------------------------------------------- scrolling

    public int getScrollState() {
        return mScrollState;
    }

    void setScrollState(int state) {
        if (state == mScrollState) return;
        mScrollState = state;
        if (mLayout != null) mLayout.onScrollStateChanged(state);
        onScrollStateChanged(state);
        if (mScrollListener != null) mScrollListener.onScrollStateChanged(this, state);
        for (int i = mScrollListeners.size() - 1; i >= 0; i--) mScrollListeners.get(i).onScrollStateChanged(this, state);
    }

    public void onScrollStateChanged(int state) {
    }

    public void onScrolled(int dx, int dy) {
    }

    void dispatchOnScrolled(int dx, int dy) {
        onScrollChanged(getScrollX(), getScrollY(), getScrollX() - dx, getScrollY() - dy);
        onScrolled(dx, dy);
        if (mScrollListener != null) mScrollListener.onScrolled(this, dx, dy);
        for (int i = mScrollListeners.size() - 1; i >= 0; i--) mScrollListeners.get(i).onScrolled(this, dx, dy);
    }

    /** Scrolls along the layout's axis; returns the distance actually moved. */
    int scrollByInternal(int delta) {
        if (mLayout == null || delta == 0) return 0;
        int target = clampOffset(mScrollOffset + delta);
        int moved = target - mScrollOffset;
        if (moved == 0) return 0;
        mScrollOffset = target;
        applyOffset();
        if (mLayout.isVertical()) dispatchOnScrolled(0, moved);
        else dispatchOnScrolled(moved, 0);
        return moved;
    }

    void scrollToPositionInternal(int position, int offset, boolean smooth) {
        if (mLayout == null) return;
        consumePendingUpdates();
        if (smooth) setScrollState(SCROLL_STATE_SETTLING);
        if (position < 0 || position >= mHolders.size() || isLayoutRequested() || getWidth() == 0) {
            mPendingScrollPosition = position;
            mPendingScrollOffset = offset;
            requestLayout();
        } else {
            int target = clampOffset(mLayout.startOf(mHolders, position) - offset);
            int moved = target - mScrollOffset;
            mScrollOffset = target;
            applyOffset();
            if (mLayout.isVertical()) dispatchOnScrolled(0, moved);
            else dispatchOnScrolled(moved, 0);
        }
        if (smooth) setScrollState(SCROLL_STATE_IDLE);
    }

    public void scrollToPosition(int position) {
        if (mLayoutFrozen) return;
        stopScroll();
        scrollToPositionInternal(position, 0, false);
    }

    public void smoothScrollToPosition(int position) {
        if (mLayoutFrozen || mLayout == null) return;
        mLayout.smoothScrollToPosition(this, mState, position);
    }

    @Override
    public void scrollBy(int x, int y) {
        if (mLayout == null || mLayoutFrozen) return;
        scrollByInternal(mLayout.isVertical() ? y : x);
    }

    @Override
    public void scrollTo(int x, int y) {
        // like the real RecyclerView, absolute scrolling is not supported; use scrollToPosition
    }

    public void smoothScrollBy(int dx, int dy) {
        if (mLayout == null || mLayoutFrozen) return;
        setScrollState(SCROLL_STATE_SETTLING);
        // The whole distance is applied at once, between the settling and idle states; the real
        // method animates it over several frames.
        scrollByInternal(mLayout.isVertical() ? dy : dx);
        setScrollState(SCROLL_STATE_IDLE);
    }

    public boolean fling(int velocityX, int velocityY) {
        if (mOnFlingListener != null && mOnFlingListener.onFling(velocityX, velocityY)) return true;
        // A quarter of the velocity is scrolled at once, and true is always returned; the real
        // fling animates with deceleration and returns false when the velocity is too low to fling
        // or the layout cannot scroll.
        smoothScrollBy(velocityX / 4, velocityY / 4);
        return true;
    }

    public void stopScroll() {
        setScrollState(SCROLL_STATE_IDLE);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (mLayout == null || !mLayout.canScrollVertically()) return false;
        return direction < 0 ? mScrollOffset > 0 : mScrollOffset < mContentLength - viewportLength();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (mLayout == null || !mLayout.canScrollHorizontally()) return false;
        return direction < 0 ? mScrollOffset > 0 : mScrollOffset < mContentLength - viewportLength();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return mLayout != null && mLayout.isVertical() ? Math.max(0, mScrollOffset) : 0;
    }

    @Override
    public int computeVerticalScrollExtent() {
        return mLayout != null && mLayout.isVertical() ? viewportLength() : 0;
    }

    @Override
    public int computeVerticalScrollRange() {
        return mLayout != null && mLayout.isVertical() ? Math.max(mContentLength, viewportLength()) : 0;
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return mLayout != null && !mLayout.isVertical() ? Math.max(0, mScrollOffset) : 0;
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return mLayout != null && !mLayout.isVertical() ? viewportLength() : 0;
    }

    @Override
    public int computeHorizontalScrollRange() {
        return mLayout != null && !mLayout.isVertical() ? Math.max(mContentLength, viewportLength()) : 0;
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        for (OnItemTouchListener l : new ArrayList<>(mOnItemTouchListeners)) {
            if (l.onInterceptTouchEvent(this, e) && e.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                mActiveOnItemTouchListener = l;
                return true;
            }
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLayout != null) {
                    float d = mLayout.isVertical() ? e.getY() - mDownY : e.getX() - mDownX;
                    if (Math.abs(d) > mTouchSlop) {
                        mDragging = true;
                        mLastX = e.getX();
                        mLastY = e.getY();
                        setScrollState(SCROLL_STATE_DRAGGING);
                        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mActiveOnItemTouchListener != null) {
            mActiveOnItemTouchListener.onTouchEvent(this, e);
            int a = e.getActionMasked();
            if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) mActiveOnItemTouchListener = null;
            return true;
        }
        if (mLayout == null) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = mLastX - e.getX();
                float dy = mLastY - e.getY();
                if (!mDragging) {
                    float d = mLayout.isVertical() ? e.getY() - mDownY : e.getX() - mDownX;
                    if (Math.abs(d) > mTouchSlop) {
                        mDragging = true;
                        setScrollState(SCROLL_STATE_DRAGGING);
                    }
                }
                if (mDragging) {
                    // Scrolls directly, without first offering the distance to nested-scrolling
                    // parents as the real class does through dispatchNestedPreScroll.
                    scrollByInternal((int) (mLayout.isVertical() ? dy : dx));
                    mLastX = e.getX();
                    mLastY = e.getY();
                }
                return true;
            }
            // Lifting the finger just ends the drag, and no fling follows; the real RecyclerView
            // flings with the velocity measured over the gesture, calling the OnFlingListener.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            default:
                return true;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener l : mOnItemTouchListeners) l.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
    }
}
