// Stands in for Glide 4 (com.bumptech.glide.request.target.SimpleTarget): a target of a given size that only
// needs onResourceReady.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

/**
 * Its size is neither validated nor used for decoding here, unlike Glide.
 */
public abstract class SimpleTarget<Z> implements Target<Z> {
    private final int width;
    private final int height;

    public SimpleTarget() {
        this(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    public SimpleTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
