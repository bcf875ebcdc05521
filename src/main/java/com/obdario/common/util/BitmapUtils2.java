package com.obdario.common.util;

import android.graphics.Bitmap;

import com.obdario.common.util.BitmapUtils;

public class BitmapUtils2 {
    /**
     * Delegates straight to BitmapUtils.loadBitmap with no extra handling.
     */
    public static Bitmap loadBitmap(String id) {
        return BitmapUtils.loadBitmap(id);
    }
}
