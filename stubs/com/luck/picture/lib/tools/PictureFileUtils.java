/*
 * Stands in for the picture selector library's PictureFileUtils: camera output files, picture rotation, video
 * thumbnails and the picker's cache directory.
 */
package com.luck.picture.lib.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds camera output files named by kind prefix, millisecond timestamp and suffix in the given
 * or default folder; maps EXIF orientation to 0, 90, 180 or 270 degrees; returns the external or
 * internal cache directory; and saves video thumbnails as JPEGs under the temporary directory.
 */
public final class PictureFileUtils {
    public static final String POSTFIX = ".JPEG";
    public static final String POST_VIDEO = ".mp4";
    public static final String POST_AUDIO = ".mp3";
    public static final String APP_NAME = "PictureSelector";
    public static final String CAMERA_PATH = "/" + APP_NAME + "/CameraImage/";

    private PictureFileUtils() {
    }

    /**
     * A new, empty-named file for a camera shot of the given kind (PictureMimeType image/video/audio), in
     * outputCameraPath when given, else in the picker's camera folder.
     */
    public static File createCameraFile(Context context, int type, String outputCameraPath, String format) {
        String path;
        if (!TextUtils.isEmpty(outputCameraPath)) {
            path = outputCameraPath;
        } else {
            File root = context.getExternalFilesDir(null);
            if (root == null || !"mounted".equals(Environment.getExternalStorageState())) {
                root = context.getFilesDir();
            }
            path = new File(root, CAMERA_PATH).getAbsolutePath();
        }
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String suffix;
        if (!TextUtils.isEmpty(format)) {
            suffix = format.startsWith(".") ? format : "." + format;
        } else if (type == PictureMimeType.ofVideo()) {
            suffix = POST_VIDEO;
        } else if (type == PictureMimeType.ofAudio()) {
            suffix = POST_AUDIO;
        } else {
            suffix = POSTFIX;
        }
        String prefix = type == PictureMimeType.ofVideo() ? "VID_" : type == PictureMimeType.ofAudio() ? "AUD_" : "IMG_";
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
        return new File(folder, prefix + stamp + suffix);
    }

    /** The picker's cache directory (created when missing). */
    public static String getDiskCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /** The rotation (0, 90, 180, 270) a picture's EXIF data asks for. */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Saves a frame of the video as a JPEG in the app's temporary directory and returns its path; "" when no frame
     * can be read.
     */
    public static String getVideoThumbnail(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return "";
        }
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return "";
        }
        File dir = new File(System.getProperty("java.io.tmpdir", "/data/local/tmp"), "video_thumbs");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, "thumb_" + Math.abs(videoPath.hashCode()) + "_" + new File(videoPath).lastModified() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            bitmap.recycle();
        }
    }
}
