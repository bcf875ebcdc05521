package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;

import java.io.File;

/** File checks, sizes and deletion (directories recursively). */
public final class FileUtil {

    private FileUtil() {
    }

    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** Size in bytes of the file, or of everything under the directory. */
    public static long getFileSize(Context context, File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(context, child);
            }
        }
        return size;
    }

    /** Deletes the file, or the directory with everything under it. */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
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
