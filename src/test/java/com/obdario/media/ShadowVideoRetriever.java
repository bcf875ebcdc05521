/*
 * Stands in for MediaMetadataRetriever under Robolectric. setDataSource records the path. Every
 * metadata and frame call first asks Robolectric's shadow for anything a test registered, and only
 * on null decodes the local file with JCodec. file() turns the recorded path into a readable file
 * or null. Each call reopens and reparses the file; nothing decoded is cached between calls.
 */
package com.obdario.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * The phone's video decoder, which Robolectric lacks: MediaMetadataRetriever reads a local video file (MP4, H.264)
 * with JCodec and answers its length, size, rotation and bit rate and a frame at any time, as the platform does.
 * What a test registers on Robolectric's own shadow (addMetadata, addFrame) still comes first. Registered for every
 * run in robolectric.properties.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowVideoRetriever extends ShadowMediaMetadataRetriever {

    private String path;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        this.path = path;
        // The superclass still records the source, so values a test registered for this path keep
        // working.
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        String registered = super.extractMetadata(keyCode);
        // A registered value wins; with none and no readable file, the answer is null.
        if (registered != null || file() == null) {
            return registered;
        }
        try (SeekableByteChannel channel = NIOUtils.readableChannel(file())) {
            DemuxerTrackMeta meta = FrameGrab.createFrameGrab(channel).getVideoTrack().getMeta();
            // JCodec gives the total duration in seconds as a double; for example, 2.5 becomes
            // 2500 ms.
            long durationMs = Math.round(meta.getTotalDuration() * 1000);
            switch (keyCode) {
                case MediaMetadataRetriever.METADATA_KEY_DURATION:
                    return String.valueOf(durationMs);
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                    return String.valueOf(meta.getVideoCodecMeta().getSize().getWidth());
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                    return String.valueOf(meta.getVideoCodecMeta().getSize().getHeight());
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                    // With no orientation the rotation is "0"; otherwise the enum constant's name
                    // is used with its first two characters dropped.
                    return meta.getOrientation() == null ? "0" : meta.getOrientation().name().substring(2);
                case MediaMetadataRetriever.METADATA_KEY_BITRATE:
                    // Bytes × 8 gives bits, and dividing by ms/1000 gives bits per second; for
                    // example, 1,000,000 bytes over 4000 ms gives 2,000,000. A zero duration
                    // yields null instead of dividing by zero.
                    return durationMs <= 0 ? null : String.valueOf(file().length() * 8000 / durationMs);
                case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                    return "yes";
                case MediaMetadataRetriever.METADATA_KEY_MIMETYPE:
                    return "video/mp4";
                default:
                    return null;
            }
        } catch (Exception e) {
            // Any failure to open or parse the file yields null, the same as an unknown key.
            return null;
        }
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        Bitmap registered = super.getFrameAtTime(timeUs, option);
        return registered != null ? registered : frame(timeUs);
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
        Bitmap registered = super.getFrameAtTime(timeUs, option, params);
        return registered != null ? registered : frame(timeUs);
    }

    @Implementation
    @Override
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        Bitmap registered = super.getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight);
        if (registered != null) {
            return registered;
        }
        Bitmap frame = frame(timeUs);
        if (frame == null) {
            return null;
        }
        // Fits the frame inside the target box while keeping its shape. For example, 1920×1080
        // into 480×480 gives min(0.25, 0.444) = 0.25, so 480×270. Math.max keeps each side at
        // least 1 pixel.
        float scale = Math.min(dstWidth / (float) frame.getWidth(), dstHeight / (float) frame.getHeight());
        return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                Math.max(1, Math.round(frame.getHeight() * scale)), true);
    }

    private File file() {
        if (path == null) {
            return null;
        }
        File f = new File(path.startsWith("file://") ? path.substring(7) : path);
        return f.isFile() ? f : null;
    }

    /** The frame shown at timeUs (a negative time: the first), in ARGB; null when the file can't be decoded. */
    private Bitmap frame(long timeUs) {
        if (file() == null) {
            return null;
        }
        try (SeekableByteChannel channel = NIOUtils.readableChannel(file())) {
            FrameGrab grab = FrameGrab.createFrameGrab(channel);
            double length = grab.getVideoTrack().getMeta().getTotalDuration();
            // Clamps the time to between 0 and 1 ms before the end. For example, -1 µs becomes 0,
            // and 10,000,000 µs on a 4 s clip becomes 3.999 s.
            double at = Math.max(0, Math.min(timeUs / 1e6, length - 0.001));
            Picture picture = grab.seekToSecondPrecise(at).getNativeFrame();
            if (picture == null) {
                return null;
            }
            Picture rgb = Picture.create(picture.getWidth(), picture.getHeight(), ColorSpace.RGB);
            ColorUtil.getTransform(picture.getColor(), ColorSpace.RGB).transform(picture, rgb);
            // Output uses the cropped size, while the row stride below uses the RGB picture's full
            // width, so any padding columns are skipped.
            int w = picture.getCroppedWidth(), h = picture.getCroppedHeight();
            byte[] data = rgb.getPlaneData(0);
            int[] colors = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int i = (y * rgb.getWidth() + x) * 3;
                    // The plane interleaves R, G, B per pixel as signed samples, and adding 128
                    // maps each to 0–255 (a stored -128 becomes 0). Alpha is set fully opaque.
                    colors[y * w + x] = 0xff000000 | ((data[i] + 128) << 16) | ((data[i + 1] + 128) << 8) | (data[i + 2] + 128);
                }
            }
            return Bitmap.createBitmap(colors, w, h, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
    }
}
