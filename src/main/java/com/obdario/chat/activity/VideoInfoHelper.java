package com.obdario.chat.activity;

import android.media.MediaMetadataRetriever;

import com.obdario.live.entity.VideoInfoBean;

/** Reads a local video's size and length into the VideoInfoBean sent with a video message. */
public final class VideoInfoHelper {
    private static final VideoInfoHelper INSTANCE = new VideoInfoHelper();

    private VideoInfoHelper() {
    }

    public static VideoInfoHelper getInstance() {
        return INSTANCE;
    }

    /** Fills width, height (pixels, as shown: rotation applied) and length (ms) of the video at path. */
    public void fillVideoInfo(VideoInfoBean bean, String path) {
        if (bean == null || path == null) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if ("90".equals(rotation) || "270".equals(rotation)) {
                String t = width;
                width = height;
                height = t;
            }
            if (width != null) bean.setVideo_width(width);
            if (height != null) bean.setVideo_height(height);
            if (duration != null) bean.setVideo_time(duration);
        } catch (RuntimeException ignored) {
            // not a readable video: the bean keeps what it had
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing more to free
            }
        }
    }
}
