package com.obdario.view.pager;

import android.content.Context;
import android.os.Bundle;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;

/** Creates the page fragments of the tab pagers, telling each whether it is the pager's first page. */
public final class BasePagerFragment {

    /** Boolean argument: true for the page shown first, which loads as soon as it is resumed. */
    public static final String KEY_IS_FIRST_PAGE = "KEY_IS_FIRST_PAGE";

    private BasePagerFragment() {
    }

    public static BaseCommonFragment newInstance(Context context, Class<?> fragmentClass, Bundle args, boolean firstPage) {
        BaseCommonFragment fragment;
        try {
            fragment = (BaseCommonFragment) fragmentClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create page " + fragmentClass.getName(), e);
        }
        Bundle bundle = args == null ? new Bundle() : args;
        bundle.putBoolean(KEY_IS_FIRST_PAGE, firstPage);
        fragment.setArguments(bundle);
        return fragment;
    }
}
