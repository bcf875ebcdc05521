package com.obdario.common.link;

import android.content.Context;

import com.obdario.common.util.CommonUtils;

/** Opens a link a server popup gave (obdario://, webview://, http...) as the app opens tapped links. */
public final class LinkHandler {

    private LinkHandler() {
    }

    public static boolean handle(String url, Context context) {
        return CommonUtils.openLink(context, url);
    }
}
