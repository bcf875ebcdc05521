package com.rensavio.obdario.commonlibrary.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/** A still frame of a video file. */
public final class VideoThumbnailUtils {

    private VideoThumbnailUtils() {
    }

    /** The first frame of the local video at path, or null when it can't be read. */
    public static Bitmap getVideoThumbnail(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
