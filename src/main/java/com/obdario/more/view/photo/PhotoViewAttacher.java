package com.obdario.more.view.photo;

import android.view.View;

/** Zoomable photo support; a PhotoView tells its tap listener where on the photo it was tapped. */
public class PhotoViewAttacher {

    /** A tap on the photo: x and y as fractions (0..1) of the photo's width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
