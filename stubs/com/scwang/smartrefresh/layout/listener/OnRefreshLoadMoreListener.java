// Stands in for SmartRefreshLayout (com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener):
// a(layout) when loading more starts, b(layout) when a refresh starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void a(RefreshLayout refreshLayout);

    void b(RefreshLayout refreshLayout);
}
