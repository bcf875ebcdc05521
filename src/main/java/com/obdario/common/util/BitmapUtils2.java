package com.obdario.common.util;

import android.graphics.Bitmap;

import com.obdario.common.util.BitmapUtils;

public class BitmapUtils2 {
    /** A frame of the video at path, or null when it cannot be read. */
    public static Bitmap getVideoThumbnail(String path) {
        return android.media.ThumbnailUtils.createVideoThumbnail(path, android.provider.MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * Delegates straight to BitmapUtils.loadBitmap with no extra handling.
     */
    public static Bitmap loadBitmap(String id) {
        return BitmapUtils.loadBitmap(id);
    }
}
