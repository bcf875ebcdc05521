// Stands in for SmartRefreshLayout (com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener): refresh
// and load-more callbacks (a = load more, b = refresh), state changes, and header/footer movement
// (a(header/footer, ...) when released, b(header/footer, ...) when its animation starts).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface OnMultiPurposeListener extends OnRefreshLoadMoreListener {
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    void onHeaderFinish(RefreshHeader header, boolean success);

    void a(RefreshHeader header, int headerHeight, int maxDragHeight);

    void b(RefreshHeader header, int headerHeight, int maxDragHeight);

    void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    void onFooterFinish(RefreshFooter footer, boolean success);

    void a(RefreshFooter footer, int footerHeight, int maxDragHeight);

    void b(RefreshFooter footer, int footerHeight, int maxDragHeight);
}
