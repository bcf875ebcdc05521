// Stands in for SmartRefreshLayout's OnRefreshListener under the short name (c.d_2) some decompiled call sites
// use: b(layout) is called when a refresh starts.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.b.j;

public interface d_2 {
    void b(j refreshLayout);
}
