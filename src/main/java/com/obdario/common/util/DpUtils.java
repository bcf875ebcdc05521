/*
 * Converts dp to whole pixels through TypedValue, rounding half up; unlike DensityUtils, the
 * context must not be null.
 */
package com.obdario.common.util;

import android.content.Context;
import android.util.TypedValue;

/** dp to pixels. */
public final class DpUtils {

    private DpUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
