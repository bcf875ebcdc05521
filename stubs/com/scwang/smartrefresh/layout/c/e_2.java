// Stands in for SmartRefreshLayout's OnRefreshLoadMoreListener under the short name (c.e_2): both callbacks.
package com.scwang.smartrefresh.layout.c;

public interface e_2 extends d_2, b_2 {
}
