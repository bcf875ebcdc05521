// Stands in for SmartRefreshLayout (com.scwang.smartrefresh.layout.api.RefreshLayout): what listeners are
// handed; the short-named b.j is the same thing.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.b.j;

public interface RefreshLayout extends j {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setNoMoreData(boolean noMoreData);

    boolean autoRefresh();

    com.scwang.smartrefresh.layout.constant.RefreshState getState();
}
