/*
 * Stand-in for the Weihua SDK's com.weihua.tools.AppTool: display-unit helpers.
 */
package com.weihua.tools;

import android.content.Context;

public class AppTool {
    /** dp to pixels, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
