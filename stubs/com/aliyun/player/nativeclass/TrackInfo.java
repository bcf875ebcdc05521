/*
 * Stand-in for Aliyun Player's TrackInfo: one video track (definition name and frame size).
 */
package com.aliyun.player.nativeclass;

public class TrackInfo {
    /** Definition of a track that is the source file itself. */
    public static final String DEFINITION_ORIGINAL = "OD";

    private final String vodDefinition;
    private final int videoWidth;
    private final int videoHeight;

    public TrackInfo(String vodDefinition, int videoWidth, int videoHeight) {
        this.vodDefinition = vodDefinition;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public String getVodDefinition() {
        return vodDefinition;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
