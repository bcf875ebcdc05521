package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;

import java.io.File;

/** The file the image loader's disk cache holds for an image address (see ImageCacheUtil). */
public final class ImageCacheUtils {

    private ImageCacheUtils() {
    }

    public static File getCachedFile(Context context, String url) {
        return ImageCacheUtil.getCacheFile(context, url);
    }
}
