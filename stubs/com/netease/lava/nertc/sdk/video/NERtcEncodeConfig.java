/*
 * Stand-in for NetEase NERtc (com.netease.lava.nertc.sdk) NERtcEncodeConfig: video encoder settings and their enums.
 */
package com.netease.lava.nertc.sdk.video;

/**
 * Plain encoder settings (size, frame rate, bitrate, degradation preference); each frame-rate
 * constant carries its frames per second.
 */
public class NERtcEncodeConfig {
    public enum NERtcVideoFrameRate {
        FRAME_RATE_FPS_DEFAULT(0),
        FRAME_RATE_FPS_7(7),
        FRAME_RATE_FPS_10(10),
        FRAME_RATE_FPS_15(15),
        FRAME_RATE_FPS_24(24),
        FRAME_RATE_FPS_30(30);

        private final int value;

        NERtcVideoFrameRate(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum NERtcDegradationPreference {
        DEGRADATION_DEFAULT,
        DEGRADATION_MAINTAIN_FRAMERATE,
        DEGRADATION_MAINTAIN_QUALITY,
        DEGRADATION_BALANCED
    }

    public int width;
    public int height;
    public NERtcVideoFrameRate frameRate = NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
    /** Target bitrate in kbps, 0 = chosen by the engine. */
    public int bitrate;
    public NERtcDegradationPreference degradationPrefer = NERtcDegradationPreference.DEGRADATION_DEFAULT;
}
