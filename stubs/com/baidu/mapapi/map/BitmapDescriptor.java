/*
 * Stand-in for Baidu Map SDK's BitmapDescriptor: the image of a marker.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image, or null when the resource could not be decoded. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
