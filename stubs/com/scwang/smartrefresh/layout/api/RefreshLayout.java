// Stands in for SmartRefreshLayout (com.scwang.smartrefresh.layout.api.RefreshLayout): what listeners are
// handed.
package com.scwang.smartrefresh.layout.api;

/**
 * The library interface declares many more methods.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setNoMoreData(boolean noMoreData);

    boolean autoRefresh();

    com.scwang.smartrefresh.layout.constant.RefreshState getState();
}
