// Stands in for SmartRefreshLayout (com.scwang.smartrefresh.layout.api.RefreshFooter): the pull-up footer.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
