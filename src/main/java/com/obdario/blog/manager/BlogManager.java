package com.obdario.blog.manager;

import com.google.gson.Gson;
import com.luck.picture.lib.config.VideoConfig;
import com.obdario.control.init.AppConfig;
import com.obdario.dynamic.entity.DynamicPositionEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * What the post screens share while posts are published: the place picked for each post being
 * published (by its local id), and the limits of a post's video.
 */
public class BlogManager {

    /** AppConfig key of the server's video limits for posts, as JSON (durationMin/durationMax, seconds). */
    public static final String KEY_VIDEO_CONFIG = "blog_video_config";

    private static volatile BlogManager instance;

    private final Map<String, DynamicPositionEntity> positions = new HashMap<>();

    private BlogManager() {
    }

    public static BlogManager getInstance() {
        if (instance == null) {
            synchronized (BlogManager.class) {
                if (instance == null) {
                    instance = new BlogManager();
                }
            }
        }
        return instance;
    }

    /** Keeps the place of the post with this local id (null forgets it). */
    public synchronized void putPosition(String localId, DynamicPositionEntity position) {
        if (localId == null) {
            return;
        }
        if (position == null) {
            positions.remove(localId);
        } else {
            positions.put(localId, position);
        }
    }

    /** The place picked for the post with this local id, or null. */
    public synchronized DynamicPositionEntity getPosition(String localId) {
        return positions.get(localId);
    }

    /**
     * The video limits for a post: those the server configured when stored, the picture
     * selector's defaults otherwise.
     */
    public VideoConfig getVideoConfig() {
        String json = AppConfig.getString(KEY_VIDEO_CONFIG, "");
        if (json != null && json.length() > 0) {
            try {
                VideoConfig config = new Gson().fromJson(json, VideoConfig.class);
                if (config != null) {
                    return config;
                }
            } catch (RuntimeException ignored) {
            }
        }
        return new VideoConfig();
    }
}
