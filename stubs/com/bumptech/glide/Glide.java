// Stands in for Glide 4 (com.bumptech.glide.Glide): with(...) gives the RequestManager that loads images
// (files, content/resource URIs, http(s) URLs, resource ids, bytes) off the main thread and delivers them to an
// ImageView or a Target on the main thread.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Glide {
    private static volatile Glide glide;
    final Context context;
    final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "glide-source");
        t.setDaemon(true);
        return t;
    });

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide get(Context context) {
        if (glide == null) {
            synchronized (Glide.class) {
                if (glide == null) glide = new Glide(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            }
        }
        return glide;
    }

    public static RequestManager with(Context context) {
        if (context == null) throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null");
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            throw new IllegalArgumentException("You cannot start a load for a destroyed activity");
        }
        // A new manager per call, bound to no lifecycle; Glide's pause and clear loads with the
        // activity or fragment.
        return new RequestManager(get(context), context);
    }

    public static RequestManager with(Activity activity) {
        return with((Context) activity);
    }

    public static RequestManager with(androidx.fragment.app.FragmentActivity activity) {
        return with((Context) activity);
    }

    public static RequestManager with(androidx.fragment.app.Fragment fragment) {
        return with(fragment.getContext());
    }

    public static RequestManager with(View view) {
        return with(view.getContext());
    }

    /**
     * Empty here; Glide's clearMemory empties its memory cache and bitmap pool.
     */
    public void clearMemory() {
    }
}
