package com.obdario.common.util;

import android.content.Context;

import java.io.File;

/**
 * Where the posts' videos are cached: a folder per app version under {@link #DYNAMIC_VIDEO_DIR}, so that an
 * update starts with a clean cache and the old folders can be deleted.
 */
public final class VideoCacheManager {

    /** Root of the post video caches. */
    public static String DYNAMIC_VIDEO_DIR = (PathConfig.VIDEO_CACHE_DIR != null ? PathConfig.VIDEO_CACHE_DIR
            : PathConfig.appCacheDir + "/video") + "/dynamic";

    private static final VideoCacheManager INSTANCE = new VideoCacheManager();

    private String currentDir = DYNAMIC_VIDEO_DIR + "/0";

    private VideoCacheManager() {
    }

    public static VideoCacheManager getInstance() {
        return INSTANCE;
    }

    /** Chooses the cache folder of the installed version and creates it. */
    public void init(Context context) {
        long version = 0;
        if (context != null) {
            try {
                android.content.pm.PackageInfo info = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                version = info.lastUpdateTime;
            } catch (Exception e) {
                version = 0;
            }
        }
        currentDir = DYNAMIC_VIDEO_DIR + "/" + version;
        new File(currentDir).mkdirs();
    }

    public String getCurrentDir() {
        return currentDir;
    }

    /** Deletes a file or a whole folder. */
    public boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }
}
