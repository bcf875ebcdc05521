// Stands in for ARouter's runtime under the short names some decompiled call sites use:
// a_2.f() is ARouter.getInstance() and a(path) is build(path).
package com.alibaba.android.arouter.c;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 f() {
        return INSTANCE;
    }

    public Postcard a(String path) {
        return ARouter.getInstance().build(path);
    }
}
