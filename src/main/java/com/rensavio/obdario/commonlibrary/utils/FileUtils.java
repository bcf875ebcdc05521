package com.rensavio.obdario.commonlibrary.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

/** File helpers under the names the story module uses; see FileHelper. */
public final class FileUtils {

    private FileUtils() {
    }

    /** Writes the bitmap as JPEG to dir/name and returns the file. */
    public static File saveBitmap(Bitmap bitmap, String name, String dir) throws IOException {
        return FileHelper.saveBitmap(bitmap, name, dir);
    }

    /** The file's name without folder and extension ("/a/b/clip.mp4" gives "clip"). */
    public static String getFileName(String path) {
        if (path == null) return "";
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static boolean clearPath(String path) {
        return FileHelper.clearPath(path);
    }
}
