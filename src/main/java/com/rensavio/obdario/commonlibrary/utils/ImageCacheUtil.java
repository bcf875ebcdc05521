package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/** The file the image loader's disk cache holds for an image address. */
public final class ImageCacheUtil {

    private ImageCacheUtil() {
    }

    /** The cached file of url, or null when it isn't cached (or url is empty). */
    public static File getCacheFile(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            if (context == null) {
                return null;
            }
            synchronized (ImageLoader.class) {
                if (!loader.isInited()) {
                    loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
                }
            }
        }
        File file = loader.getDiskCache() == null ? null : loader.getDiskCache().get(url);
        return file != null && file.exists() ? file : null;
    }
}
