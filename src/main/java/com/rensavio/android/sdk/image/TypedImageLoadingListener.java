package com.rensavio.android.sdk.image;

import android.view.View;

/** A resource fetched as T: a Bitmap, or the downloaded File. */
public interface TypedImageLoadingListener<T> {
    void onResourceReady(String imageUri, T resource, View view);

    default void onLoadingFailed(String imageUri, View view) {
    }

    default void onLoadingCancelled(String imageUri, View view) {
    }
}
