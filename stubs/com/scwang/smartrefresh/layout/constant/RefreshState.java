// Stands in for SmartRefreshLayout (com.scwang.smartrefresh.layout.constant.RefreshState).
package com.scwang.smartrefresh.layout.constant;

/**
 * The library enum also has two-level states and more flags.
 */
public enum RefreshState {
    None(false, false),
    PullDownToRefresh(true, false),
    PullUpToLoad(false, true),
    PullDownCanceled(true, false),
    PullUpCanceled(false, true),
    ReleaseToRefresh(true, false),
    ReleaseToLoad(false, true),
    RefreshReleased(true, false),
    LoadReleased(false, true),
    Refreshing(true, false),
    Loading(false, true),
    RefreshFinish(true, false),
    LoadFinish(false, true);

    public final boolean isHeader;
    public final boolean isFooter;

    RefreshState(boolean header, boolean footer) {
        isHeader = header;
        isFooter = footer;
    }
}
