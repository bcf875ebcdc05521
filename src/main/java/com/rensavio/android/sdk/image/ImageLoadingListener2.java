package com.rensavio.android.sdk.image;

import android.graphics.Bitmap;
import android.view.View;

/** Progress of one image shown into a view. Override what you need. */
public interface ImageLoadingListener2 {
    default void onLoadingStarted(String imageUri, View view) {
    }

    default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    default void onLoadingFailed(String imageUri, View view) {
    }

    default void onLoadingCancelled(String imageUri, View view) {
    }
}
