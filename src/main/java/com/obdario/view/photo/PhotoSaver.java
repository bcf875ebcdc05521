package com.obdario.view.photo;

import android.graphics.Bitmap;

import com.obdario.control.tools.MediaManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a picture into the app's media cache under a file name: saveBitmap(bitmap, name, large)
 * stores it (JPEG) at MediaManager.getFilePath(name, large), where the app later reads it.
 */
public final class PhotoSaver {

    public static final int JPEG_QUALITY = 90;

    private PhotoSaver() {
    }

    /** True when the bitmap was written; a failed write leaves no partial file. */
    public static boolean saveBitmap(Bitmap bitmap, String name, boolean large) {
        if (bitmap == null || bitmap.isRecycled() || name == null || name.isEmpty()) {
            return false;
        }
        String path = MediaManager.getFilePath(name, large);
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        boolean ok = false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            ok = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException | RuntimeException e) {
            ok = false;
        }
        if (!ok && file.exists()) {
            file.delete();
        }
        return ok;
    }
}
