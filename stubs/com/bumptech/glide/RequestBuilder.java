// Stands in for Glide 4 (com.bumptech.glide.RequestBuilder): what to load and where it goes.
package com.bumptech.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.target.ViewTargets;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Unlike Glide, each load decodes afresh on the executor with no memory or disk cache, and no
 * transformations or view-size measuring are applied.
 */
public class RequestBuilder<T> {
    static final int AS_DRAWABLE = 0, AS_BITMAP = 1, AS_GIF = 2;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RequestManager manager;
    private final int as;
    private Object model;
    private final RequestOptions options = new RequestOptions();
    private RequestListener<T> listener;

    RequestBuilder(RequestManager manager, int as) {
        this.manager = manager;
        this.as = as;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions o) {
        options.apply(o);
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> l) {
        this.listener = l;
        return this;
    }

    public RequestBuilder<T> placeholder(int resId) {
        options.placeholder(resId);
        return this;
    }

    public RequestBuilder<T> error(int resId) {
        options.error(resId);
        return this;
    }

    public RequestBuilder<T> override(int w, int h) {
        options.override(w, h);
        return this;
    }

    public RequestBuilder<T> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy s) {
        options.diskCacheStrategy(s);
        return this;
    }

    /**
     * Unlike Glide, an earlier request on this target is not cleared, so older results can still
     * arrive here.
     */
    public <Y extends Target<T>> Y into(final Y target) {
        start(target, null);
        return target;
    }

    /**
     * Unlike Glide, there is no main-thread check and no transform chosen from the view's scale
     * type.
     */
    public ViewTarget<ImageView, T> into(final ImageView view) {
        ViewTarget<ImageView, T> target = new ViewTarget<ImageView, T>(view) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                if (placeholder != null) view.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (errorDrawable != null) view.setImageDrawable(errorDrawable);
            }

            @Override
            public void onResourceReady(T resource, com.bumptech.glide.request.transition.Transition<? super T> transition) {
                if (resource instanceof Bitmap) view.setImageBitmap((Bitmap) resource);
                else if (resource instanceof Drawable) view.setImageDrawable((Drawable) resource);
            }
        };
        start(target, view);
        return target;
    }

    private Drawable drawableOf(int id, Drawable d) {
        if (d != null) return d;
        if (id == 0) return null;
        try {
            return manager.context.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private void start(final Target<T> target, final ImageView view) {
        final Object request = new Object();
        if (view != null) ViewTargets.bind(view, request);
        target.onLoadStarted(drawableOf(options.getPlaceholderId(), options.getPlaceholderDrawable()));
        final Object m = model;
        final Context context = manager.context;
        manager.glide.executor.execute(() -> {
            T result = null;
            Exception failure = null;
            DataSource source = DataSource.LOCAL;
            try {
                // Only strings starting with http count as REMOTE; Uri or URL models are reported
                // LOCAL, and the cache sources never occur, unlike Glide.
                if (m instanceof String && ((String) m).startsWith("http")) source = DataSource.REMOTE;
                result = decode(context, m);
                if (result == null) failure = new IOException("Could not decode " + m);
            } catch (Exception e) {
                failure = e;
            }
            final T r = result;
            final Exception f = failure;
            final DataSource ds = source;
            MAIN.post(() -> {
                if (view != null && ViewTargets.requestOf(view) != request) return;
                if (r != null) {
                    if (listener == null || !listener.onResourceReady(r, m, target, ds, true)) target.onResourceReady(r, null);
                } else {
                    GlideException ge = new GlideException("Failed to load resource", f);
                    if (listener == null || !listener.onLoadFailed(ge, m, target, true)) {
                        target.onLoadFailed(drawableOf(options.getErrorId(), options.getErrorPlaceholder()));
                    }
                }
            });
        });
    }

    @SuppressWarnings("unchecked")
    private T decode(Context context, Object m) throws IOException {
        Bitmap bitmap;
        if (m == null) return null;
        if (m instanceof Bitmap) {
            bitmap = (Bitmap) m;
        } else if (m instanceof Drawable) {
            if (as == AS_DRAWABLE) return (T) m;
            bitmap = m instanceof BitmapDrawable ? ((BitmapDrawable) m).getBitmap() : null;
        } else if (m instanceof Integer) {
            if (as == AS_DRAWABLE) return (T) context.getDrawable((Integer) m);
            bitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) m);
        } else {
            byte[] bytes = m instanceof byte[] ? (byte[]) m : readAll(context, m);
            bitmap = bytes == null ? null : decodeSized(bytes);
        }
        if (bitmap == null) return null;
        switch (as) {
            case AS_BITMAP:
                return (T) bitmap;
            // Any decodable image becomes a one-frame GifDrawable, where Glide's asGif fails for
            // data that is not a GIF.
            case AS_GIF:
                return (T) new GifDrawable(context.getResources(), bitmap);
            default:
                return (T) new BitmapDrawable(context.getResources(), bitmap);
        }
    }

    private Bitmap decodeSized(byte[] bytes) {
        int w = options.overrideWidth(), h = options.overrideHeight();
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Without an override this decodes at full size, since the view is not measured as in
        // Glide; with one, only power-of-two sampling applies, e.g. 1000x800 at 100x100 samples by
        // 8 to 125x100.
        if (w > 0 && h > 0) {
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
            int sample = 1;
            while (o.outWidth / (sample * 2) >= w && o.outHeight / (sample * 2) >= h) sample *= 2;
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
    }

    private static byte[] readAll(Context context, Object m) throws IOException {
        InputStream in;
        if (m instanceof File) {
            in = new FileInputStream((File) m);
        } else {
            Uri uri = m instanceof Uri ? (Uri) m : null;
            String s = String.valueOf(m);
            if (uri == null) {
                if (s.isEmpty()) return null;
                if (s.startsWith("/")) in = new FileInputStream(s);
                else uri = Uri.parse(s);
                if (uri == null) return copy(new FileInputStream(s));
            }
            String scheme = uri.getScheme();
            if (scheme == null || "file".equals(scheme)) {
                in = new FileInputStream(uri.getPath());
            } else if ("http".equals(scheme) || "https".equals(scheme)) {
                HttpURLConnection c = (HttpURLConnection) new URL(uri.toString()).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                if (c.getResponseCode() / 100 != 2) throw new IOException("HTTP " + c.getResponseCode() + " for " + uri);
                in = c.getInputStream();
            } else {
                in = context.getContentResolver().openInputStream(uri);
            }
        }
        return copy(in);
    }

    private static byte[] copy(InputStream in) throws IOException {
        if (in == null) return null;
        try (InputStream i = in) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = i.read(buf)) > 0) bos.write(buf, 0, n);
            return bos.toByteArray();
        }
    }
}
