package com.obdario.common.util;

import android.graphics.Bitmap;

import com.rensavio.obdario.commonlibrary.utils.BitmapUtils;

public class BitmapUtils2 {
    /**
     * Delegates straight to BitmapUtils.loadBitmap with no extra handling.
     */
    public static Bitmap loadBitmap(String id) {
        return BitmapUtils.loadBitmap(id);
    }
}
