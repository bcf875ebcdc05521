package com.obdario.common.util;

import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.model.binder.MeMiddleBinder;

import me.drakeet.multitype.MultiTypeAdapter;

/** Registers the row binders of the me page's entry lists (the top nav and the middle entries). */
public final class AdapterHelper {

    private AdapterHelper() {
    }

    /** The top nav entries (CP, guard, points, recharge...). */
    public static void setupNavAdapter(MultiTypeAdapter adapter) {
        if (adapter != null) {
            adapter.register(MeNavBean.class, new MeMiddleBinder());
        }
    }

    /** The middle entries. */
    public static void setupAdapter(MultiTypeAdapter adapter) {
        if (adapter != null) {
            adapter.register(MeNavBean.class, new MeMiddleBinder());
        }
    }
}
