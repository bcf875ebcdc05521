package com.obdario.common.util;

import android.content.Context;

/** Opens a page of the app by its link; see {@link CommonUtils#openLink}. */
public final class PageRouter {

    private PageRouter() {
    }

    public static boolean open(Context context, String url) {
        return CommonUtils.openLink(context, url);
    }
}
