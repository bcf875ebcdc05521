package com.obdario.base.dao;

import com.obdario.common.util.PathConfig;

import java.io.File;

/** The app's file caches (pictures, sounds, downloads): clears what has expired. */
public final class CacheDao {

    /** How long a cached file is kept: 7 days. */
    public static final long MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000;

    private CacheDao() {
    }

    /** Deletes cached files older than MAX_AGE_MS; gives how many were deleted. */
    public static int clearExpired() {
        long cutoff = System.currentTimeMillis() - MAX_AGE_MS;
        int deleted = 0;
        for (String dir : new String[]{PathConfig.imageCachePath, PathConfig.soundCachePath, PathConfig.appCacheDir}) {
            if (dir != null) {
                deleted += clear(new File(dir), cutoff);
            }
        }
        return deleted;
    }

    private static int clear(File dir, long cutoff) {
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        int deleted = 0;
        for (File f : files) {
            if (f.isDirectory()) {
                deleted += clear(f, cutoff);
            } else if (f.lastModified() < cutoff && f.delete()) {
                deleted++;
            }
        }
        return deleted;
    }
}
