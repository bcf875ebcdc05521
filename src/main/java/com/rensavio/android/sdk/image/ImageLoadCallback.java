package com.rensavio.android.sdk.image;

/** An image loaded as T at a requested size. */
public interface ImageLoadCallback<T> extends ImageLoadListener<T> {
}
