package com.obdario.chat.activity;

import com.luck.picture.lib.config.VideoConfig;
import com.obdario.blog.manager.BlogManager;

/** The video limits for picking a video to send: the server's configured ones (as posts use), else defaults. */
public final class VideoConfigManager {
    private static final VideoConfigManager INSTANCE = new VideoConfigManager();

    private VideoConfigManager() {
    }

    public static VideoConfigManager getInstance() {
        return INSTANCE;
    }

    /** A fresh config each time, so callers may set the partner's limits on it. */
    public VideoConfig getVideoConfig() {
        return BlogManager.getInstance().getVideoConfig();
    }
}
