// Stands in for SmartRefreshLayout (com.scwang.smartrefresh.layout.listener.OnLoadMoreListener): onLoadMore(layout)
// is called when loading more starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
