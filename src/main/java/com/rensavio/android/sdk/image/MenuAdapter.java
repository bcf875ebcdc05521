package com.rensavio.android.sdk.image;

/** An ImageLoadListener to extend with only the callbacks needed. */
public abstract class MenuAdapter<T> implements ImageLoadListener<T> {
    @Override
    public void onLoadingComplete(String imageUri, T loadedImage, android.view.View view) {
    }
}
