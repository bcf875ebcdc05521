package com.obdario.common.util;

import android.content.Context;

/** dp to px conversion and screen width (see {@link DensityUtils}). */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int getScreenWidth() {
        return DensityUtils.getScreenWidth();
    }
}
