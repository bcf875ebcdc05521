package com.obdario.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rensavio.android.sdk.image.ImageLoadingListener2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads pictures ahead into the image cache (the next cards of a list, a share picture), so that they show at once
 * when needed. prepare() loads quietly, once per address; preload() tells the listener how it went.
 */
public final class ImagePreloader {

    private static final ImagePreloader INSTANCE = new ImagePreloader();

    private final Set<String> prepared = Collections.synchronizedSet(new HashSet<>());

    private ImagePreloader() {
    }

    public static ImagePreloader getInstance() {
        return INSTANCE;
    }

    /** Loads the picture into the cache (once). */
    public void prepare(String url) {
        if (TextUtils.isEmpty(url) || !prepared.add(url)) {
            return;
        }
        try {
            ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
                    prepared.remove(url);
                }
            });
        } catch (RuntimeException e) {
            prepared.remove(url);
        }
    }

    /**
     * The same as {@link #preload(Context, String, ImageLoadingListener2)}; the loader here has one
     * queue, so the priority does not reorder it.
     */
    public void preload(Context context, String url, ImageLoadingListener2 listener,
                        com.bumptech.glide.Priority priority) {
        preload(context, url, listener);
    }

    /** Loads the picture and tells the listener when it is ready (or failed). */
    public void preload(Context context, String url, ImageLoadingListener2 listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onLoadingFailed(url, null);
            }
            return;
        }
        try {
            ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, android.view.View view) {
                    if (listener != null) {
                        listener.onLoadingStarted(imageUri, view);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
                    prepared.add(url);
                    if (listener != null) {
                        listener.onLoadingComplete(imageUri, view, loadedImage);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
                    if (listener != null) {
                        listener.onLoadingFailed(imageUri, view);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, android.view.View view) {
                    if (listener != null) {
                        listener.onLoadingCancelled(imageUri, view);
                    }
                }
            });
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onLoadingFailed(url, null);
            }
        }
    }
}
