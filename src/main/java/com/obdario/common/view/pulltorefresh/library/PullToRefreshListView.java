/*
 * Stacks a header TextView above a ListView and takes over the touch events once a downward drag
 * starts at the list's top. onInterceptTouchEvent decides when to take over, onTouchEvent keeps
 * pulled as the distance from the DOWN point, and updateHeader derives the header's text,
 * visibility and top padding from pulled and refreshing. Releasing past 60dp goes through
 * setRefreshing, which tells the listener, and onRefreshComplete resets both values. loadState and
 * refreshState are static, so one value is shared by every list.
 */
package com.obdario.common.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with pull-to-refresh: pulling the list down at its top shows the header ("下拉刷新", "松开刷新"); letting
 * go far enough starts a refresh ("正在刷新...") and tells the refresh listener, until onRefreshComplete(). The
 * header also shows when the list was last updated. The static states say how the last load and refresh of a
 * list page went (the lists' footers read them).
 */
public class PullToRefreshListView extends LinearLayout {

    /** How the last page load went: 0 none, 1 failed, 2 done. */
    public static int loadState;
    /** How the last refresh went: 0 none, 1 failed, 2 done. */
    public static int refreshState;

    /** Told when the user pulled to refresh. */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshListView view);
    }

    /** The header's texts. */
    public class LoadingLayoutProxy {
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdated = label == null ? "" : label.toString();
            updateHeader();
        }

        public void setPullLabel(CharSequence label) {
            pullLabel = label == null ? "" : label.toString();
            updateHeader();
        }

        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label == null ? "" : label.toString();
            updateHeader();
        }
    }

    private final TextView header;
    private final ListView listView;
    private final LoadingLayoutProxy proxy = new LoadingLayoutProxy();
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY = -1;
    private int pulled;
    private String lastUpdated = "";
    private String pullLabel = "下拉刷新";
    private String refreshingLabel = "正在刷新...";

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        // Gives the inner list the platform list id, so code that looks up that id inside this
        // layout finds it.
        listView.setId(android.R.id.list);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int threshold() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    }

    public ListView getRefreshableView() {
        return listView;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return proxy;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing() {
        refreshing = true;
        updateHeader();
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        pulled = 0;
        updateHeader();
    }

    private void updateHeader() {
        // The header is hidden unless a refresh runs or the user is pulling.
        if (!refreshing && pulled <= 0) {
            header.setVisibility(GONE);
            return;
        }
        // When a last-updated label is set, it is shown on a second line under the state text.
        String text = refreshing ? refreshingLabel : (pulled >= threshold() ? "松开刷新" : pullLabel);
        if (!lastUpdated.isEmpty()) {
            text = text + "\n" + lastUpdated;
        }
        header.setText(text);
        header.setVisibility(VISIBLE);
        // While pulling, the header is pushed down by half the pull minus its current height: a
        // 300px pull with a 60px header gives 90px of padding. While refreshing, the padding is 0.
        header.setPadding(0, refreshing ? 0 : Math.max(0, pulled / 2 - header.getHeight()), 0, 0);
    }

    private boolean atTop() {
        // An empty list counts as being at the top, so it can still be pulled. Otherwise the first
        // row must be fully in view.
        return listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && atTop() && ev.getY() - downY > 10) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // pulled is the total distance from downY rather than a step, and dragging back
                // above the start clamps it to 0, which hides the header.
                pulled = (int) Math.max(0, ev.getY() - downY);
                updateHeader();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // pulled is reset before setRefreshing, so the header shows the refreshing label
                // with no padding.
                if (pulled >= threshold() && !refreshing) {
                    pulled = 0;
                    setRefreshing();
                } else {
                    pulled = 0;
                    updateHeader();
                }
                return true;
            default:
                // Every other action is consumed too.
                return true;
        }
    }
}
