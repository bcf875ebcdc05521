// Stands in for SmartRefreshLayout's OnLoadMoreListener under the short name (c.b_2) some decompiled call
// sites use: a(layout) is called when loading more starts.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.b.j;

public interface b_2 {
    void a(j refreshLayout);
}
