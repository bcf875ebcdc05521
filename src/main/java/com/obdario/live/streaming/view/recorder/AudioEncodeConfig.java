package com.obdario.live.streaming.view.recorder;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/** Audio encoder settings of a screen recording: codec type, bit rate, sample rate, channels and AAC profile. */
public class AudioEncodeConfig {
    public final String mimeType;
    public final int bitRate;
    public final int sampleRate;
    public final int channelCount;
    public final int profile;

    public AudioEncodeConfig(String mimeType, int bitRate, int sampleRate, int channelCount, int profile) {
        this.mimeType = mimeType;
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.profile = profile;
    }

    /** AAC-LC mono at 44.1 kHz, 80 kbit/s. */
    public static AudioEncodeConfig defaultConfig() {
        return new AudioEncodeConfig(MediaFormat.MIMETYPE_AUDIO_AAC, 80000, 44100, 1,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC);
    }

    public MediaFormat toFormat() {
        MediaFormat format = MediaFormat.createAudioFormat(mimeType, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, profile);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        return format;
    }

    @Override
    public String toString() {
        return "AudioEncodeConfig{" + mimeType + ", " + bitRate + "bps, " + sampleRate + "Hz, " + channelCount + "ch}";
    }
}
