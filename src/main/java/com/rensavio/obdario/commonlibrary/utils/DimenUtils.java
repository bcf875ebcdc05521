/*
 * Converts dp to whole pixels, rounding half up. For example, 10dp at density 2.75 gives 27.5 +
 * 0.5, which is 28px.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;

/** Unit conversions by the display density. */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
