// Stands in for Glide 4 (com.bumptech.glide.RequestManager).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Unlike Glide, has no lifecycle; clear(View) only drops the view's request tag, leaving its image
 * shown.
 */
public class RequestManager {
    final Glide glide;
    final Context context;

    RequestManager(Glide glide, Context context) {
        this.glide = glide;
        this.context = context;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(this, RequestBuilder.AS_BITMAP);
    }

    public RequestBuilder<GifDrawable> asGif() {
        return new RequestBuilder<>(this, RequestBuilder.AS_GIF);
    }

    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(this, RequestBuilder.AS_DRAWABLE);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    public void clear(View view) {
        com.bumptech.glide.request.target.ViewTargets.clear(view);
    }
}
