package com.rensavio.android.sdk.image;

/** Progress of one image shown into a view, under the short name the game views use (same as ImageLoadingListener2). */
public interface ImageLoadingListener extends ImageLoadingListener2 {
}
