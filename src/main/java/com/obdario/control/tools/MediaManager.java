package com.obdario.control.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import com.obdario.common.util.PathConfig;
import com.obdario.control.util.CompressConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Where the app keeps pictures, voices and other media, and picture compression. */
public final class MediaManager {

    /** Kind of media a folder holds. */
    public enum MediaModel {
        UserHead, Image, Voice, Video, Cache
    }

    /** Sub-folder by file type; None is the media folder itself. */
    public enum FileType {
        None, Small, Large
    }

    private static int counter;

    private MediaManager() {
    }

    /** Creates the media folders. */
    public static void prepareMediaFiles() {
        PathConfig.createDirs();
        ImageFileHelper.ensureDir(getMediaDir());
        ImageFileHelper.ensureDir(getDirPath(MediaModel.UserHead, FileType.None));
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getMediaDir() {
        return PathConfig.rootPath + "/media";
    }

    public static String getDirPath(MediaModel model, FileType type) {
        String base;
        switch (model) {
            case UserHead:
                base = PathConfig.imageRootPath + "/userhead";
                break;
            case Voice:
                base = PathConfig.voiceDir;
                break;
            case Video:
                base = PathConfig.smallVideoDir;
                break;
            case Cache:
                base = PathConfig.imageCachePath;
                break;
            default:
                base = PathConfig.imageDir;
                break;
        }
        if (type == FileType.Small) {
            return base + "/small";
        }
        if (type == FileType.Large) {
            return base + "/large";
        }
        return base;
    }

    /** File name part of a path or url (without query), e.g. "a/b/c.jpg?x=1" gives "c.jpg". */
    public static String getFileName(String pathOrUrl) {
        if (pathOrUrl == null) {
            return "";
        }
        String s = pathOrUrl;
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        int hash = s.indexOf('#');
        if (hash >= 0) {
            s = s.substring(0, hash);
        }
        int slash = s.lastIndexOf('/');
        return slash >= 0 ? s.substring(slash + 1) : s;
    }

    /** Name a downloaded file is cached under. */
    public static String getCacheFileName(String url) {
        String name = getFileName(url);
        if (name.isEmpty() && url != null) {
            name = Integer.toHexString(url.hashCode());
        }
        return name;
    }

    /** Path of a picture of the given name in the image folder (created when mkdirs). */
    public static String getFilePath(String name, boolean mkdirs) {
        if (mkdirs) {
            ImageFileHelper.ensureDir(PathConfig.imageDir);
        }
        return PathConfig.imageDir + "/" + name;
    }

    /** Path of a user's picture (by user id) in the avatar folder (created when mkdirs). */
    public static String getImagePath(String uid, boolean mkdirs) {
        String dir = getDirPath(MediaModel.UserHead, FileType.None);
        if (mkdirs) {
            ImageFileHelper.ensureDir(dir);
        }
        return dir + "/" + uid + ".jpg";
    }

    private static synchronized String newName(String prefix) {
        counter++;
        return prefix + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_" + counter + ".jpg";
    }

    /** New camera picture path. */
    public static String createImagePath() {
        ImageFileHelper.ensureDir(PathConfig.cameraDir);
        return PathConfig.cameraDir + "/" + newName("IMG_");
    }

    public static String createPhotoPath() {
        return createImagePath();
    }

    /** New path for a temporary (cropped) picture. */
    public static String createTempImagePath() {
        ImageFileHelper.ensureDir(PathConfig.cropDir);
        return PathConfig.cropDir + "/" + newName("TMP_");
    }

    /** Path the cropped avatar is written to. */
    public static String getAvatarTempPath() {
        ImageFileHelper.ensureDir(PathConfig.cropDir);
        return PathConfig.cropDir + "/avatar_temp.jpg";
    }

    /**
     * Writes the picture at src to dst as JPEG of the given quality, scaled down to fit config
     * and turned by rotation degrees. False when src can't be read or dst can't be written.
     */
    public static boolean compressImage(String src, String dst, CompressConfig config, int rotation, int quality) {
        if (src == null || dst == null || !new File(src).isFile()) {
            return false;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        int maxW = config == null || config.maxWidth <= 0 ? bounds.outWidth : config.maxWidth;
        int maxH = config == null || config.maxHeight <= 0 ? bounds.outHeight : config.maxHeight;
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxW && bounds.outHeight / (sample * 2) >= maxH) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, opts);
        if (bitmap == null) {
            return false;
        }
        float scale = Math.min(1f, Math.min(maxW / (float) bitmap.getWidth(), maxH / (float) bitmap.getHeight()));
        if (scale < 1f || rotation % 360 != 0) {
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            if (rotation % 360 != 0) {
                m.postRotate(rotation);
            }
            Bitmap out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            if (out != bitmap) {
                bitmap.recycle();
                bitmap = out;
            }
        }
        File target = new File(dst);
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(target);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality <= 0 ? 80 : quality, os);
        } catch (IOException e) {
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
            bitmap.recycle();
        }
    }
}
