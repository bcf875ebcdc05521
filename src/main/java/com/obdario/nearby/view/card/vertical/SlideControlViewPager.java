/*
 * Keeps a window of adapter pages alive around currentItem and turns the horizontal scroll offset
 * into page positions. populate instantiates and destroys adapter items within that window, and it
 * runs again whenever the current page, the offscreen limit or the adapter data change. onLayout
 * places each child at its page index times the width, and applyTransform turns the scroll offset
 * into per-page positions for the transformer and into onPageScrolled calls. A drag scrolls
 * directly, then hands the chosen page to setCurrentItemInternal, which either animates with the
 * Scroller (finished in computeScroll) or jumps. Listener lists are copied before each
 * notification, so a listener may remove itself while being called.
 */
package com.obdario.nearby.view.card.vertical;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager over a VerticalPagerAdapter. Pages sit side by side, each the pager's size; dragging
 * moves them and releasing settles on the nearest page (or the next one after a fling). A page
 * transformer sees every page's position relative to the current one (0 current, 1 next, -1
 * previous), so VerticalViewPager can show them stacked vertically. Paging can be switched
 * programmatically with or without animation.
 */
public class SlideControlViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * Pairs the adapter's object for a page with that page's index; items holds one per
     * instantiated page and is searched linearly.
     */
    private static final class ItemInfo {
        Object object;
        int position;
    }

    private VerticalPagerAdapter adapter;
    private final List<ItemInfo> items = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PageTransformer transformer;
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private int currentItem;
    private int offscreenPageLimit = 1;
    /**
     * True until the first onLayout: meanwhile setCurrentItem(int) jumps without animation, and
     * onLayout snaps the scroll to the current page.
     */
    private boolean firstLayout = true;
    private boolean dragging;
    private float lastX;
    private float downX;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * Any adapter data change reruns populate, which also pulls currentItem back into range when
     * the count shrank.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public SlideControlViewPager(Context context) {
        this(context, null);
    }

    public SlideControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        // Four times the platform minimum, so only a firm swipe goes past the nearest page.
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
    }

    public void setAdapter(VerticalPagerAdapter adapter) {
        // The old adapter is detached and all its live items are destroyed inside one start/finish
        // update, so none of its pages stays a child once the new adapter is set.
        if (this.adapter != null) {
            this.adapter.setViewPagerObserver(null);
            this.adapter.startUpdate(this);
            for (ItemInfo item : items) {
                this.adapter.destroyItem(this, item.position, item.object);
            }
            this.adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
        }
        this.adapter = adapter;
        currentItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.setViewPagerObserver(observer);
            populate();
        }
        requestLayout();
    }

    public VerticalPagerAdapter getAdapter() {
        return adapter;
    }

    public void setOffscreenPageLimit(int limit) {
        // The limit is at least 1, so the neighbour on each side is kept (a limit of 0 becomes 1).
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public void setmFirstLayout(boolean firstLayout) {
        this.firstLayout = firstLayout;
    }

    public void addPageChangeListener(OnPageChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        addPageChangeListener(listener);
    }

    public void removePageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        // reverseDrawingOrder is ignored; the new transformer is applied to the current children
        // at once.
        this.transformer = transformer;
        applyTransform();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        // Before the first layout the width may still be 0, so this jumps instead of animating.
        setCurrentItem(item, !firstLayout);
    }

    public void setCurrentItem(int item, boolean smooth) {
        setCurrentItemInternal(item, smooth, true);
    }

    /** Moves to a page (used to wrap around in looping pagers). */
    public void switchPage(int item, boolean smooth) {
        setCurrentItemInternal(item, smooth, true);
    }

    /** Moves to a page; notify says whether listeners hear of the new page. */
    public void jumpTo(int item, boolean smooth, boolean notify) {
        setCurrentItemInternal(item, smooth, notify);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private void setCurrentItemInternal(int item, boolean smooth, boolean notify) {
        int count = count();
        if (count == 0) {
            return;
        }
        // Clamped into range: with 5 pages, 7 becomes 4 and -2 becomes 0. With no pages the call
        // does nothing.
        item = Math.max(0, Math.min(count - 1, item));
        boolean changed = item != currentItem;
        currentItem = item;
        populate();
        int targetX = item * getWidth();
        // Animating needs a measured width; the scroll runs for 300 ms from the current offset to
        // the target page.
        if (smooth && getWidth() > 0) {
            setScrollState(SCROLL_STATE_SETTLING);
            scroller.startScroll(getScrollX(), 0, targetX - getScrollX(), 0, 300);
            postInvalidateOnAnimation();
        } else {
            scroller.forceFinished(true);
            scrollTo(targetX, 0);
            applyTransform();
            setScrollState(SCROLL_STATE_IDLE);
        }
        // onPageSelected fires only when the index changed and notify is true, so jumpTo(...,
        // false) moves silently; re-selecting the current page still animates back to it.
        if (changed && notify) {
            for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                l.onPageSelected(item);
            }
        }
    }

    private void setScrollState(int state) {
        // Repeated states are dropped, so listeners hear each change once.
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        for (OnPageChangeListener l : new ArrayList<>(listeners)) {
            l.onPageScrollStateChanged(state);
        }
    }

    private ItemInfo infoFor(int position) {
        for (ItemInfo info : items) {
            if (info.position == position) {
                return info;
            }
        }
        return null;
    }

    /** Keeps the pages within the offscreen limit of the current one instantiated. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        // For example, currentItem 3 with limit 1 and 10 pages keeps pages 2 to 4. Pages outside
        // the window are destroyed first, iterating backwards so removing by index stays valid,
        // and then the missing ones are instantiated.
        int start = Math.max(0, currentItem - offscreenPageLimit);
        int end = Math.min(count - 1, currentItem + offscreenPageLimit);
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo info = items.get(i);
            if (info.position < start || info.position > end || info.position >= count) {
                adapter.destroyItem(this, info.position, info.object);
                items.remove(i);
            }
        }
        for (int p = start; p <= end; p++) {
            if (infoFor(p) == null) {
                ItemInfo info = new ItemInfo();
                info.position = p;
                info.object = adapter.instantiateItem(this, p);
                items.add(info);
            }
        }
        ItemInfo current = infoFor(currentItem);
        // The object is null only when no page exists: with 0 pages the window is 0 to -1 and
        // nothing is instantiated.
        adapter.setPrimaryItem(this, currentItem, current != null ? current.object : null);
        adapter.finishUpdate(this);
        requestLayout();
    }

    /**
     * Returns -1 for a view that belongs to no live item, and onLayout skips such views.
     */
    private int positionOf(View child) {
        for (ItemInfo info : items) {
            if (adapter.isViewFromObject(child, info.object)) {
                return info.position;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Every child is measured exactly the pager's size.
        int childW = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childH = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childW, childH);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            if (position < 0) {
                continue;
            }
            // Page p sits at p × width, so a scrollX of currentItem × width shows the current
            // page.
            int left = position * width;
            child.layout(left, 0, left + width, b - t);
        }
        // The scroll snaps to the current page on the first layout, or when neither animating nor
        // dragging (after a resize, say); during a drag or a settle it is left alone.
        if (firstLayout || (scroller.isFinished() && !dragging)) {
            scrollTo(currentItem * width, 0);
        }
        firstLayout = false;
        applyTransform();
    }

    private void applyTransform() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With width 1000, a child at left 2000 and scrollX 1500 gets 0.5, halfway to being
            // current.
            float position = (child.getLeft() - getScrollX()) / (float) width;
            if (transformer != null) {
                transformer.transformPage(child, position);
            }
        }
        // For example, scrollX 1500 with width 1000 reports page 1, offset 0.5, 500 pixels.
        float pageOffset = getScrollX() / (float) width;
        int page = (int) Math.floor(pageOffset);
        float offset = pageOffset - page;
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrolled(page, offset, (int) (offset * width));
        }
    }

    @Override
    public void computeScroll() {
        // Each animation frame moves the scroll and re-transforms; once the scroller is done, a
        // settling pager goes idle.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            applyTransform();
            postInvalidateOnAnimation();
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // A touch while a page is still settling takes the gesture at once, so the user
                // can catch the moving page.
                dragging = !scroller.isFinished();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only past the touch slop and with more than one page; lastX is
                // reset so the first step doesn't include the slop distance.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop && count() > 1) {
                    dragging = true;
                    lastX = ev.getX();
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (count() == 0) {
            return false;
        }
        // Created lazily for each gesture and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any running animation where it is.
                scroller.forceFinished(true);
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (dragging) {
                    // The scroll is kept between 0 and (count-1) × width; moving the finger left
                    // raises scrollX, which brings in the next page.
                    int max = (count() - 1) * getWidth();
                    int x = (int) Math.max(0, Math.min(max, getScrollX() + (lastX - ev.getX())));
                    scrollTo(x, 0);
                    applyTransform();
                }
                lastX = ev.getX();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // At least 1, so the divisions below never divide by zero.
                int width = Math.max(1, getWidth());
                int target = Math.round(getScrollX() / (float) width);
                // A release goes to the nearest page, while a fling goes to the page in its
                // direction. With width 1000 and scrollX 1200, a slow release gives 1, a leftward
                // fling (negative velocity) gives 2 and a rightward fling gives 1.
                if (dragging && Math.abs(velocity) > minFlingVelocity) {
                    target = velocity < 0 ? (int) Math.ceil(getScrollX() / (float) width) : (int) Math.floor(getScrollX() / (float) width);
                }
                dragging = false;
                setCurrentItemInternal(target, true, true);
                return true;
            }
            default:
                return true;
        }
    }
}
