package com.rensavio.android.sdk.image;

import android.view.View;

/** An image loaded (not shown) as T, e.g. a Bitmap. */
public interface ImageLoadListener<T> {
    default void onLoadingStarted(String imageUri, View view) {
    }

    void onLoadingComplete(String imageUri, T loadedImage, View view);

    default void onLoadingFailed(String imageUri, View view) {
    }
}
