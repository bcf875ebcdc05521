/*
 * Stands in for the subsampling image view's ImageSource as the picker uses it: a picture already decoded.
 */
package com.luck.picture.lib.widget.longimage;

import android.graphics.Bitmap;

public final class ImageSource {
    private final Bitmap bitmap;
    private final boolean cached;

    private ImageSource(Bitmap bitmap, boolean cached) {
        this.bitmap = bitmap;
        this.cached = cached;
    }

    /** A bitmap owned elsewhere (e.g. by the image cache): the view shows it but never recycles it. */
    public static ImageSource cachedBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap must not be null");
        }
        return new ImageSource(bitmap, true);
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    boolean isCached() {
        return cached;
    }
}
