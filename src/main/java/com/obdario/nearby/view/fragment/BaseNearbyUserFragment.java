package com.obdario.nearby.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.nearby.adapter.NearByNewListAdapter;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the nearby user lists: inflates the list page (layout fragment_nearby_user_list) and
 * keeps its parts for the subclass: the pull-to-refresh container, the list, the loading view and
 * the state cover shown while the first page loads. searchList marks a search result list, whose
 * conditions are in searchParamList.
 */
public abstract class BaseNearbyUserFragment extends BaseLazyFragment
        implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener, android.widget.AbsListView.OnScrollListener {

    /** Rows left below the last visible one when the next page starts loading. */
    protected static final int PRELOAD_DISTANCE = 3;
    private int preloadRequestedAt = -1;

    /** Whether the "hold the phone to your ear" tip for voice signatures still has to be shown (and shows it). */
    public abstract boolean checkFirstPlayTip();

    /** The list came within PRELOAD_DISTANCE rows of its end: load the next page. */
    public abstract void onPreloadNextPage();

    /** The user pulled the list down: reload it from the first page. */
    public abstract void onRefresh2(RefreshLayout refreshLayout);

    /** The user pulled the list up at its end: load the next page. */
    public abstract void onLoadMore(RefreshLayout refreshLayout);

    @Override
    public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /** Calls onPreloadNextPage once per list size when the last visible row nears the end of the list. */
    protected void checkPreload() {
        if (recyclerView == null || recyclerView.getAdapter() == null
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int total = recyclerView.getAdapter().getItemCount();
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (total > 0 && last >= total - 1 - PRELOAD_DISTANCE && preloadRequestedAt != total) {
            preloadRequestedAt = total;
            onPreloadNextPage();
        }
    }


    /** Covers the list while it loads (showLoading) and uncovers it (showContent). */
    public static class StateLayout extends FrameLayout {
        private boolean loading;

        public StateLayout(Context context) {
            super(context);
        }

        public StateLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void showLoading() {
            loading = true;
            setVisibility(VISIBLE);
        }

        public void showContent() {
            loading = false;
            setVisibility(GONE);
        }

        public boolean isLoading() {
            return loading;
        }
    }

    protected SmartRefreshLayout contentView;
    protected RecyclerView recyclerView;
    protected View loadingView;
    protected ImageView loadingImage;
    protected StateLayout stateLayout;
    protected View headerView;
    protected View footerView;
    protected NearByNewListAdapter adapter;
    protected boolean needsInit = true;
    protected boolean searchList;
    protected List<SearchParameterEntity> searchParamList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_user_list, container, false);
        contentView = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        loadingView = view.findViewById(R.id.ll_loading);
        loadingImage = view.findViewById(R.id.iv_loading);
        stateLayout = view.findViewById(R.id.state_layout);
        if (recyclerView != null && recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        }
        Bundle args = getArguments();
        if (args != null) {
            searchList = args.getBoolean("searchList", searchList);
        }
        if (contentView != null) {
            contentView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    preloadRequestedAt = -1;
                    onRefresh2(refreshLayout);
                }

                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    onLoadMore(refreshLayout);
                }
            });
        }
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (dy > 0) {
                        checkPreload();
                    }
                }
            });
        }
        return view;
    }
}
