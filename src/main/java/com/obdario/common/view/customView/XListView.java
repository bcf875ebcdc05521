/*
 * Turns touch moves at the top of the list into a header height and turns scroll callbacks into
 * load-more requests. On each move while the header row is on screen, onTouchEvent grows or
 * shrinks headerContent and sets the header state from that height. On release it either starts a
 * refresh or closes the header. onScroll records the item count, and onScrollStateChanged uses it
 * to call startLoadMore when scrolling stops at the last row. The flags pullRefreshing,
 * pullLoading and noMore are shared by the touch path, the scroll path and the public stop
 * methods. The footer only exists after setupFooter, which setPullLoadEnable(true) also calls.
 */
package com.obdario.common.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh at the top and load-more at the bottom. Pulling the list down past its first
 * item opens a header ("下拉刷新", "松开刷新", then "正在加载..."); letting go when it is high enough calls
 * {@link XListViewListener#onRefresh()} until {@link #stopRefresh()}. With load-more on (after
 * {@link #setupFooter()} and {@link #setPullLoadEnable(boolean)}), reaching the last item calls
 * {@link XListViewListener#onLoadMore()} until {@link #stopLoadMore()}; {@link #stopLoadMoreEmpty()} says there
 * is nothing more. The header is always the list's first header view.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** What the list asks its screen for. */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Header states. On release, headerState decides whether the pull becomes a refresh, and
     * setHeaderState maps each state to a hint text and spinner visibility.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;
    /** The pull moves the header by this share of the finger's move. */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Null until set; startRefresh and startLoadMore then change state without telling anyone.
     */
    private XListViewListener listener;
    /**
     * The list registers itself as its own scroll listener, so a listener the caller sets is kept
     * here and called after the list's own handling.
     */
    private OnScrollListener userScrollListener;

    private LinearLayout headerView;
    private LinearLayout headerContent;
    private ProgressBar headerProgress;
    private TextView headerHint;
    /**
     * 60dp in pixels. Releasing at or above this height starts a refresh, and the header stays
     * open at this height while refreshing.
     */
    private int headerReadyHeight;
    private int headerState = STATE_NORMAL;
    private boolean pullRefreshEnable = true;
    private boolean pullRefreshing;

    private LinearLayout footerView;
    private ProgressBar footerProgress;
    private TextView footerHint;
    /**
     * The footer views are null until setupFooter runs, so every footer access checks this flag
     * first.
     */
    private boolean footerAdded;
    private boolean pullLoadEnable;
    private boolean pullLoading;
    /**
     * Once set, it blocks startLoadMore until setPullLoadEnable(true) clears it.
     */
    private boolean noMore;

    private boolean needScrollTop;
    /**
     * -1 means no touch is being tracked; it is reset on any action other than DOWN or MOVE.
     */
    private float lastY = -1;
    /**
     * Copied from onScroll, so it counts header and footer views as well as data rows.
     */
    private int totalItemCount;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The cast truncates: at density 2.75, dp(20) is 55 pixels.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        // Calls the super setter directly because this class's own setOnScrollListener only stores
        // the caller's listener.
        super.setOnScrollListener(this);
        headerReadyHeight = dp(60);

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.HORIZONTAL);
        headerContent.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(View.GONE);
        headerContent.addView(headerProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        headerHint = new TextView(context);
        headerHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        headerHint.setPadding(dp(8), 0, 0, 0);
        headerHint.setText("下拉刷新");
        headerContent.addView(headerHint);
        // headerContent starts at height 0, so the header takes no space. Its LayoutParams height
        // is the pull height that getHeaderHeight reads and setHeaderHeight writes.
        headerView.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // The header is added in the constructor, before any adapter or other header, so it is
        // position 0. getFirstVisiblePosition() == 0 therefore means the header row is on screen.
        addHeaderView(headerView, null, false);
    }

    // ------------------------------------------------------------------ setup

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Does not call super, so the list stays its own scroll listener and forwards each event
        // to this one.
        userScrollListener = l;
    }

    /** Adds the load-more footer (once). */
    public void setupFooter() {
        // Repeated calls return here, so at most one footer is ever added.
        if (footerAdded) {
            return;
        }
        Context context = getContext();
        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.HORIZONTAL);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, dp(10), 0, dp(10));
        footerProgress = new ProgressBar(context);
        footerProgress.setVisibility(View.GONE);
        footerView.addView(footerProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        footerHint = new TextView(context);
        footerHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        footerHint.setPadding(dp(8), 0, 0, 0);
        footerView.addView(footerHint);
        addFooterView(footerView, null, false);
        footerAdded = true;
        // Hides the footer unless pullLoadEnable is already set.
        updateFooter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Turning the pull off closes the header and drops any refresh in progress without calling
        // the listener.
        if (!enable) {
            setHeaderHeight(0);
            pullRefreshing = false;
            setHeaderState(STATE_NORMAL);
        }
    }

    public boolean isPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            // Re-enabling is the only thing that clears noMore, so the footer shows its normal
            // hint again.
            noMore = false;
            if (!footerAdded) {
                setupFooter();
            }
        }
        updateFooter();
    }

    /** When set, the list goes back to its top when a refresh ends. */
    public void setNeedScrollTop(boolean needScrollTop) {
        this.needScrollTop = needScrollTop;
    }

    // ------------------------------------------------------------------ refresh

    /** Puts the header into (or out of) its refreshing state without a pull. */
    public void setmPullRefreshing(boolean refreshing) {
        // Unlike startRefresh, this does not call onRefresh. updateHeader keeps the header closed
        // while pull refresh is disabled.
        pullRefreshing = refreshing;
        setHeaderState(refreshing ? STATE_REFRESHING : STATE_NORMAL);
        updateHeader();
    }

    public boolean isPullRefreshing() {
        return pullRefreshing;
    }

    /** Lays the header out for its state: open while refreshing, closed otherwise. */
    public void updateHeader() {
        setHeaderHeight(pullRefreshing && pullRefreshEnable ? headerReadyHeight : 0);
    }

    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            setHeaderState(STATE_NORMAL);
        }
        // Closes the header even when no refresh ran, for example after a pull that never reached
        // the ready height.
        setHeaderHeight(0);
        if (needScrollTop) {
            // Position 0 is the header row, so this scrolls to the very top.
            setSelection(0);
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
        }
        updateFooter();
    }

    /** Loading more found nothing: load-more stops until it is enabled again. */
    public void stopLoadMoreEmpty() {
        pullLoading = false;
        noMore = true;
        updateFooter();
    }

    /** Ends any refresh or load in progress. */
    public void finishLoading() {
        stopRefresh();
        stopLoadMore();
    }

    private void startRefresh() {
        // A second pull or call while refreshing does not call onRefresh again.
        if (pullRefreshing) {
            return;
        }
        pullRefreshing = true;
        setHeaderState(STATE_REFRESHING);
        setHeaderHeight(headerReadyHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Ignored while a load runs, while load-more is off, after stopLoadMoreEmpty, or before a
        // footer exists.
        if (pullLoading || !pullLoadEnable || noMore || !footerAdded) {
            return;
        }
        pullLoading = true;
        updateFooter();
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderState(int state) {
        headerState = state;
        switch (state) {
            case STATE_READY:
                headerProgress.setVisibility(View.GONE);
                headerHint.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                headerProgress.setVisibility(View.VISIBLE);
                headerHint.setText("正在加载...");
                break;
            default:
                headerProgress.setVisibility(View.GONE);
                headerHint.setText("下拉刷新");
                break;
        }
    }

    private int getHeaderHeight() {
        // Reads the LayoutParams height rather than the measured height, so it returns the last
        // value set even before a new layout pass.
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        // Clamped at 0, so pulling back up past closed leaves the header at 0 instead of a
        // negative height.
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
    }

    private void updateFooter() {
        if (!footerAdded) {
            return;
        }
        if (!pullLoadEnable) {
            footerView.setVisibility(View.GONE);
            footerProgress.setVisibility(View.GONE);
            footerHint.setText("");
            return;
        }
        footerView.setVisibility(View.VISIBLE);
        if (noMore) {
            footerProgress.setVisibility(View.GONE);
            footerHint.setText("没有更多了");
        } else if (pullLoading) {
            footerProgress.setVisibility(View.VISIBLE);
            footerHint.setText("正在加载...");
        } else {
            footerProgress.setVisibility(View.GONE);
            footerHint.setText("查看更多");
        }
    }

    // ------------------------------------------------------------------ touch and scroll

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no DOWN was seen since the last reset, the first event seeds lastY, so its delta is
        // zero.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only with the header row on screen. A closed header opens only on a downward
                // move, but once it is open, upward moves also land here and shrink it.
                if (pullRefreshEnable && !pullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // The header grows by the finger move divided by 1.8. A 90px move adds 50px,
                    // so at density 3 (ready height 180px) the finger must travel 324px from
                    // closed.
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    setHeaderState(getHeaderHeight() >= headerReadyHeight ? STATE_READY : STATE_NORMAL);
                    // setSelection(0) keeps the header row pinned at the top while it grows.
                    // Returning true keeps the ListView from also scrolling on this move.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Covers UP, CANCEL and every other action.
                lastY = -1;
                if (pullRefreshEnable && !pullRefreshing && getFirstVisiblePosition() == 0) {
                    // Both are checked because the state is set from the height only during moves.
                    if (headerState == STATE_READY && getHeaderHeight() >= headerReadyHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                        setHeaderState(STATE_NORMAL);
                    }
                }
                break;
        }
        // Events not consumed above, including DOWN, UP and non-pull moves, still scroll the list
        // normally.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the last position, which can be the footer, visible. The
        // count check needs at least one data row: with 1 header, 1 footer and 10 rows the total
        // is 12, the last index is 11, and 12 > 2.
        if (scrollState == SCROLL_STATE_IDLE && footerAdded && getLastVisiblePosition() >= totalItemCount - 1
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for onScrollStateChanged, which receives no count.
        this.totalItemCount = totalItemCount;
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
