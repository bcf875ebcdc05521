// Stands in for SmartRefreshLayout (com.scwang.smartrefresh.layout.SmartRefreshLayout): wraps its content view;
// pulling the content down past the header height (when it is scrolled to the top) starts a refresh, pulling
// it up at the bottom starts loading more; the listeners are told and finishRefresh/finishLoadMore end it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Moves only its first child by a translation and draws no header or footer, where the library
 * lays out and animates real header and footer views around the content.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;
    private final int headerHeight;
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private int dragOffset;

    /**
     * These header and footer give a null view, unlike the library, which supplies a default
     * header and footer when none is set.
     */
    private final RefreshHeader header = () -> null;
    private final RefreshFooter footer = () -> null;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One fixed 60dp height serves both header and footer, and twice it is passed as the drag
        // limit; the library keeps separate header and footer heights taken from each view.
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            String ns = "http://schemas.android.com/apk/res-auto";
            enableRefresh = attrs.getAttributeBooleanValue(ns, "srlEnableRefresh", true);
            enableLoadMore = attrs.getAttributeBooleanValue(ns, "srlEnableLoadMore", true);
        }
    }

    // ---- settings ----

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    // ---- listeners ----

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    // ---- refresh and load more ----

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) return;
        state = newState;
        if (multiPurposeListener != null) multiPurposeListener.onStateChanged(this, old, newState);
    }

    /**
     * The listeners are called at once with no animation, where the library first animates the
     * header open.
     */
    private void startRefresh() {
        setState(RefreshState.Refreshing);
        if (multiPurposeListener != null) {
            multiPurposeListener.onHeaderStartAnimator(header, headerHeight, headerHeight * 2);
            multiPurposeListener.onRefresh(this);
        }
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        if (multiPurposeListener != null) {
            multiPurposeListener.onFooterStartAnimator(footer, headerHeight, headerHeight * 2);
            multiPurposeListener.onLoadMore(this);
        }
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state == RefreshState.Refreshing || state == RefreshState.Loading) return false;
        startRefresh();
        return true;
    }

    /** Starts a refresh after the given milliseconds; false if one can't start now. */
    public boolean autoRefresh(int delayed) {
        if (!enableRefresh || state == RefreshState.Refreshing || state == RefreshState.Loading) return false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                autoRefresh();
            }
        }, Math.max(0, delayed));
        return true;
    }

    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || state == RefreshState.Refreshing || state == RefreshState.Loading) return false;
        startLoadMore();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            if (multiPurposeListener != null) multiPurposeListener.onHeaderFinish(header, true);
            // Content snaps back to rest at once, where the library animates the header closed
            // after a short delay.
            moveContent(0, false);
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            if (multiPurposeListener != null) multiPurposeListener.onFooterFinish(footer, true);
            moveContent(0, false);
            setState(RefreshState.None);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
        return this;
    }

    // ---- dragging ----

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private static boolean canScroll(View v, int direction) {
        if (v == null) return false;
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (c.getVisibility() == VISIBLE && canScroll(c, direction)) return true;
            }
        }
        return false;
    }

    private void moveContent(int offset, boolean isDragging) {
        dragOffset = offset;
        View c = content();
        if (c != null) c.setTranslationY(offset);
        if (multiPurposeListener != null) {
            if (offset >= 0) {
                multiPurposeListener.onHeaderMoving(header, isDragging, headerHeight == 0 ? 0 : offset / (float) headerHeight,
                        offset, headerHeight, headerHeight * 2);
            } else {
                multiPurposeListener.onFooterMoving(footer, isDragging, headerHeight == 0 ? 0 : -offset / (float) headerHeight,
                        -offset, headerHeight, headerHeight * 2);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                if (state == RefreshState.Refreshing || state == RefreshState.Loading) break;
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && !canScroll(content(), -1)) {
                    dragging = true;
                    setState(RefreshState.PullDownToRefresh);
                } else if (dy < -touchSlop && enableLoadMore && !noMoreData && !canScroll(content(), 1)) {
                    dragging = true;
                    setState(RefreshState.PullUpToLoad);
                }
                break;
            }
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!dragging) return onInterceptTouchEvent(ev) || true;
                // Content follows at half the finger's travel with no cap, where the library damps
                // the drag toward its maximum height.
                int dy = (int) ((ev.getY() - downY) / 2);
                if (state.isHeader) {
                    dy = Math.max(0, dy);
                    setState(dy >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    dy = Math.min(0, dy);
                    setState(-dy >= headerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                moveContent(dy, true);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!dragging) return false;
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    setState(RefreshState.RefreshReleased);
                    if (multiPurposeListener != null) multiPurposeListener.onHeaderReleased(header, headerHeight, headerHeight * 2);
                    moveContent(headerHeight, false);
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    setState(RefreshState.LoadReleased);
                    if (multiPurposeListener != null) multiPurposeListener.onFooterReleased(footer, headerHeight, headerHeight * 2);
                    moveContent(-headerHeight, false);
                    startLoadMore();
                } else {
                    setState(state.isHeader ? RefreshState.PullDownCanceled : RefreshState.PullUpCanceled);
                    moveContent(0, false);
                    setState(RefreshState.None);
                }
                return true;
            }
            default:
                return dragging;
        }
    }
}
