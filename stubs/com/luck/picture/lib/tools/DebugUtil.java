/*
 * Stands in for the picture selector library's DebugUtil: the picker's debug log.
 */
package com.luck.picture.lib.tools;

import android.util.Log;

public final class DebugUtil {
    private static final String TAG = "PictureSelector";

    private DebugUtil() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
