/*
 * Displays an image address in an ImageView through the shared image loader. When a height cap is
 * given, it first caps the view's height. If the loader has not been set up yet, it initializes it
 * with a default configuration.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Shows an image address in a view with the given display options. */
public final class ImageLoadUtils {

    private ImageLoadUtils() {
    }

    /** @param maxHeight a cap on the view's height in px; -1 for none */
    public static void displayImage(Context context, ImageView view, String url, DisplayImageOptions options, int maxHeight) {
        if (view == null) {
            return;
        }
        // Zero or a negative value means no cap. adjustViewBounds lets the view shrink its bounds
        // to keep the image's aspect ratio under the max height.
        if (maxHeight > 0) {
            view.setAdjustViewBounds(true);
            view.setMaxHeight(maxHeight);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // A fixed layout height above the cap is lowered too, so 600 with a cap of 400 becomes
            // 400. MATCH_PARENT and WRAP_CONTENT are negative, so they are left alone.
            if (lp != null && lp.height > maxHeight) {
                lp.height = maxHeight;
                view.setLayoutParams(lp);
            }
        }
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // With no context given, the view's own context is used for the loader's
            // configuration.
            Context c = context != null ? context : view.getContext();
            // Checked again under the lock so two first callers don't both initialize the loader.
            synchronized (ImageLoader.class) {
                if (!loader.isInited()) {
                    loader.init(ImageLoaderConfiguration.createDefault(c.getApplicationContext()));
                }
            }
        }
        loader.displayImage(url, view, options);
    }
}
