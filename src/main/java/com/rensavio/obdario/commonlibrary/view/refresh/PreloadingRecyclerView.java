package com.rensavio.obdario.commonlibrary.view.refresh;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A scroll listener that asks for the next page once the last visible row comes within half a
 * page (pageSize / 2 rows, at least 1) of the list's end, while nothing is loading. A header
 * view counts as an extra row.
 */
public class PreloadingRecyclerView extends RecyclerView.OnScrollListener {

    private final LoadMoreListener listener;
    private final int pageSize;
    private final View headerView;
    private volatile boolean loading;

    public PreloadingRecyclerView(LoadMoreListener listener, int pageSize, View headerView) {
        this.listener = listener;
        this.pageSize = pageSize;
        this.headerView = headerView;
    }

    /** While true no further page is asked for. */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0 || loading || listener == null || recyclerView.getAdapter() == null
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int total = recyclerView.getAdapter().getItemCount();
        int headers = headerView != null ? 1 : 0;
        if (total - headers <= 0) {
            return;
        }
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        int threshold = Math.max(1, pageSize / 2);
        if (last >= total - 1 - threshold) {
            loading = true;
            listener.onPreloadNextPage();
        }
    }
}
