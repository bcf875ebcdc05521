// Stands in for Glide 4 (com.bumptech.glide.request.RequestOptions): size, priority, cache use and placeholders
// of a request.
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

/**
 * Unlike Glide, options are plain fields with no record of which were set; both crop flags can be
 * on at once.
 */
public class RequestOptions implements Cloneable {
    int overrideWidth = Target.SIZE_ORIGINAL;
    int overrideHeight = Target.SIZE_ORIGINAL;
    Priority priority = Priority.NORMAL;
    DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    boolean onlyRetrieveFromCache;
    boolean skipMemoryCache;
    int placeholderId;
    Drawable placeholder;
    int errorId;
    Drawable error;
    boolean centerCrop;
    boolean circleCrop;

    public RequestOptions() {
    }

    public int overrideWidth() {
        return overrideWidth;
    }

    public int overrideHeight() {
        return overrideHeight;
    }

    public final int getPlaceholderId() {
        return placeholderId;
    }

    public final Drawable getPlaceholderDrawable() {
        return placeholder;
    }

    public final int getErrorId() {
        return errorId;
    }

    public final Drawable getErrorPlaceholder() {
        return error;
    }

    public RequestOptions override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    public RequestOptions override(int size) {
        return override(size, size);
    }

    public RequestOptions priority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    public RequestOptions onlyRetrieveFromCache(boolean flag) {
        this.onlyRetrieveFromCache = flag;
        return this;
    }

    public RequestOptions skipMemoryCache(boolean skip) {
        this.skipMemoryCache = skip;
        return this;
    }

    /**
     * Keeps an earlier placeholder drawable, which RequestBuilder then still prefers, where
     * Glide's placeholder(int) clears it.
     */
    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions placeholder(Drawable drawable) {
        placeholder = drawable;
        return this;
    }

    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public RequestOptions error(Drawable drawable) {
        error = drawable;
        return this;
    }

    public RequestOptions centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestOptions circleCrop() {
        circleCrop = true;
        return this;
    }

    /**
     * An option in o at its default value, or a flag that is false, never overrides this one,
     * unlike Glide.
     */
    public RequestOptions apply(RequestOptions o) {
        if (o == null) return this;
        if (o.overrideWidth != Target.SIZE_ORIGINAL || o.overrideHeight != Target.SIZE_ORIGINAL) override(o.overrideWidth, o.overrideHeight);
        if (o.priority != Priority.NORMAL) priority = o.priority;
        if (o.diskCacheStrategy != DiskCacheStrategy.AUTOMATIC) diskCacheStrategy = o.diskCacheStrategy;
        onlyRetrieveFromCache |= o.onlyRetrieveFromCache;
        skipMemoryCache |= o.skipMemoryCache;
        if (o.placeholderId != 0) placeholderId = o.placeholderId;
        if (o.placeholder != null) placeholder = o.placeholder;
        if (o.errorId != 0) errorId = o.errorId;
        if (o.error != null) error = o.error;
        centerCrop |= o.centerCrop;
        circleCrop |= o.circleCrop;
        return this;
    }

    @Override
    public RequestOptions clone() {
        try {
            return (RequestOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
