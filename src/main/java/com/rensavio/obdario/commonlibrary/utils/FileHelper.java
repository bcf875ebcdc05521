package com.rensavio.obdario.commonlibrary.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers: path of a content/file Uri, saving a bitmap, copying and deleting files. */
public final class FileHelper {

    /** The folder the camera saves its pictures in. */
    public static final String CAMERA_DIR = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getAbsolutePath();

    private FileHelper() {
    }

    /** The file path a Uri points to: file:// as is, content:// through the media store. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // A scheme-less Uri such as one parsed from "/sdcard/a.jpg" returns its path directly.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) && context != null) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // getColumnIndex gives -1 when the provider has no DATA column; that case
                    // falls through.
                    if (index >= 0) return cursor.getString(index);
                }
            } catch (RuntimeException ignored) {
                // no such column or provider: fall through
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        return uri.getPath();
    }

    public static String getPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    /** Writes the bitmap as JPEG to dir/name (dir created) and returns the file. */
    public static File saveBitmap(Bitmap bitmap, String name, String dir) throws IOException {
        File folder = new File(dir);
        // mkdirs also returns false when the folder appeared in the meantime; the isDirectory
        // check accepts that case.
        if (!folder.exists() && !folder.mkdirs() && !folder.isDirectory()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(folder, name);
        // An existing file with the same name is overwritten.
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            // Closing in finally releases the stream even when compress throws.
            out.close();
        }
        return file;
    }

    public static void copyFile(File from, File to) throws IOException {
        File parent = to.getParentFile();
        // The mkdirs result is not checked; if it fails, opening the output stream throws.
        if (parent != null && !parent.exists()) parent.mkdirs();
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at end of file, which ends the loop.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Deletes the file, or the folder and all it holds. */
    public static boolean clearPath(String path) {
        if (TextUtils.isEmpty(path)) return false;
        return delete(new File(path));
    }

    private static boolean delete(File f) {
        // Returns false when the path does not exist.
        if (!f.exists()) return false;
        // listFiles is null for a plain file, which ends the recursion. The children's results are
        // ignored, so the folder's own delete fails if any child remains.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) delete(c);
        }
        return f.delete();
    }
}
