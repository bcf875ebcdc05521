package com.rensavio.android.sdk.image;

import android.content.Context;
import android.widget.ImageView;

/** Entry point for showing images in views; the loading is ImageLoader2's. */
public class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    private ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void displayImage(Context context, Object source, ImageView view) {
        ImageLoader2.getInstance().displayImage(context, source, view);
    }

    /** The image with its corners rounded by cornerPx. */
    public void displayRoundImage(Context context, Object source, ImageView view, int cornerPx) {
        ImageLoader2.getInstance().displayRoundImage(context, source, view, cornerPx);
    }
}
