package com.obdario.control.tools;

import java.io.File;
import java.io.IOException;

/** Small file helpers for the picture paths the camera, cropper and uploads use. */
public final class ImageFileHelper {

    private ImageFileHelper() {
    }

    /** Creates the folder (and its parents) when missing. */
    public static boolean ensureDir(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Creates the file's folder and the (empty) file when missing, so a camera or cropper can write to it. */
    public static boolean ensureFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean prepareFile(String path) {
        return ensureFile(path);
    }

    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }

    /** A file that is there and not empty. */
    public static boolean checkFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File f = new File(path);
        return f.isFile() && f.length() > 0;
    }

    /** Deletes the file (a temporary picture no longer needed). */
    public static boolean releaseFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File f = new File(path);
        return !f.exists() || f.delete();
    }
}
