// Stands in for SmartRefreshLayout (com.scwang.smartrefresh.layout.listener.OnRefreshListener): onRefresh(layout)
// is called when a refresh starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
