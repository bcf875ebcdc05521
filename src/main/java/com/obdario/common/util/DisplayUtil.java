/*
 * Forwards both dp-to-pixel names to DensityUtils.dp2px, so rounding and the null-context fallback
 * match that class exactly.
 */
package com.obdario.common.util;

import android.content.Context;

/** dp to px conversion (see {@link DensityUtils}). */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
