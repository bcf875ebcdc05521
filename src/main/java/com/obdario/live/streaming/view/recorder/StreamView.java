package com.obdario.live.streaming.view.recorder;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * The picture a screen recording captures: its size in pixels and the video encoder settings
 * (bit rate, frame rate, key frame interval) used for it.
 */
public class StreamView {
    public final int width;
    public final int height;
    public final int bitRate;
    public final int frameRate;
    public final int iFrameInterval;
    public final String mimeType;

    public StreamView(int width, int height, int bitRate, int frameRate, int iFrameInterval) {
        // Encoders want even sizes.
        this.width = width & ~1;
        this.height = height & ~1;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.iFrameInterval = iFrameInterval;
        this.mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
    }

    public MediaFormat toFormat() {
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        return format;
    }

    @Override
    public String toString() {
        return "StreamView{" + width + "x" + height + ", " + bitRate + "bps, " + frameRate + "fps}";
    }
}
