/*
 * Stands in for the picture selector library's AttrsUtils: reads drawables from the current theme's attributes.
 */
package com.luck.picture.lib.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public final class AttrsUtils {
    private AttrsUtils() {
    }

    /** The drawable the theme gives for attr (e.g. the folder arrow); null when the theme has none. */
    public static Drawable getTypeValuePopWindowImg(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getDrawable(0);
        } catch (Exception e) {
            return null;
        } finally {
            array.recycle();
        }
    }
}
