/*
 * Stands in for the picture selector library's PictureMimeType: media kinds (all 0, image 1, video 2, audio 3)
 * and helpers that read a MIME type ("image/jpeg", "video/mp4", ...) or a file name.
 */
package com.luck.picture.lib.config;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.Locale;

public final class PictureMimeType {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private PictureMimeType() {
    }

    public static int ofAll() {
        return TYPE_ALL;
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }

    public static int ofAudio() {
        return TYPE_AUDIO;
    }

    /** 1 for an image type, 2 for a video type, 3 for an audio type, 0 otherwise (or none). */
    public static int isPictureType(String pictureType) {
        if (TextUtils.isEmpty(pictureType)) {
            return 0;
        }
        String t = pictureType.toLowerCase(Locale.US);
        if (t.startsWith("image")) {
            return TYPE_IMAGE;
        }
        if (t.startsWith("video")) {
            return TYPE_VIDEO;
        }
        if (t.startsWith("audio")) {
            return TYPE_AUDIO;
        }
        return 0;
    }

    /**
     * 2 when the type is a video that can be sent as it is (mp4), otherwise what {@link #isPictureType} gives for it,
     * with other video formats answered 0.
     */
    public static int isPictureTypeVideo(String pictureType) {
        int kind = isPictureType(pictureType);
        if (kind != TYPE_VIDEO) {
            return kind;
        }
        String t = pictureType.toLowerCase(Locale.US);
        return t.equals("video/mp4") || t.equals("video/mpeg4") || t.equals("video/mp4v-es") ? TYPE_VIDEO : 0;
    }

    /** True when the path names an mp4 file. */
    public static boolean isRequestVideoType(String path) {
        return !TextUtils.isEmpty(path) && path.toLowerCase(Locale.US).endsWith(".mp4");
    }

    public static boolean isGif(String pictureType) {
        return pictureType != null && pictureType.toLowerCase(Locale.US).equals("image/gif");
    }

    /** A picture far taller than wide (more than three times), shown with the tiling view. */
    public static boolean isLongImg(LocalMedia media) {
        if (media == null) {
            return false;
        }
        int w = media.getWidth();
        int h = media.getHeight();
        return w > 0 && h > w * 3;
    }

    /** True when both types are of the same kind (both images, both videos, both audio). */
    public static boolean mimeToEqual(String p1, String p2) {
        return isPictureType(p1) == isPictureType(p2);
    }

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < slash) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static String createImageType(String path) {
        String ext = extension(path);
        switch (ext) {
            case "png":
            case "gif":
            case "webp":
            case "bmp":
                return "image/" + ext;
            default:
                return "image/jpeg";
        }
    }

    public static String createVideoType(String path) {
        String ext = extension(path);
        switch (ext) {
            case "3gp":
                return "video/3gp";
            case "avi":
            case "mpeg":
            case "webm":
            case "mkv":
                return "video/" + ext;
            case "mov":
                return "video/quicktime";
            default:
                return "video/mp4";
        }
    }

    /** The MIME type a file's extension implies ("image/jpeg" when unknown). */
    public static String fileToType(File file) {
        String ext = file == null ? "" : extension(file.getName());
        switch (ext) {
            case "mp4":
            case "3gp":
            case "avi":
            case "mpeg":
            case "mov":
            case "webm":
            case "mkv":
                return createVideoType(file.getName());
            case "mp3":
            case "amr":
            case "aac":
            case "m4a":
            case "wav":
                return "audio/mpeg";
            default:
                return createImageType(file == null ? null : file.getName());
        }
    }

    /** The length of a local video or audio file in milliseconds, 0 when it can't be read. */
    public static int getLocalVideoDuration(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Integer.parseInt(d);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
