// Stands in for SmartRefreshLayout's RefreshLayout interface under the short name (b.j) some decompiled call
// sites use.
package com.scwang.smartrefresh.layout.b;

public interface j {
}
