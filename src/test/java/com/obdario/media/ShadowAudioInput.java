package com.obdario.media;

import android.media.AudioFormat;
import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's microphone as raw input ({@link AudioRecord}): its minimum buffer holds whole frames of every channel (a
 * quarter second), it starts, and a read gives the quiet room's silence, as the platform's input does. In place of
 * Robolectric's shadow, whose buffer leaves out the channels and so fails the recorder's own check for stereo.
 * Registered for every run in robolectric.properties.
 */
@Implements(AudioRecord.class)
public class ShadowAudioInput {

    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        int bytes;
        switch (audioFormat) {
            case AudioFormat.ENCODING_PCM_8BIT: bytes = 1; break;
            case AudioFormat.ENCODING_PCM_16BIT: bytes = 2; break;
            case AudioFormat.ENCODING_PCM_FLOAT: bytes = 4; break;
            default: return AudioRecord.ERROR_BAD_VALUE;
        }
        return bytes * channelCount * (sampleRate / 4);
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        java.util.Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 0);
        return sizeInBytes;
    }

    @Implementation
    protected int native_read_in_short_array(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        java.util.Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 0);
        return sizeInShorts;
    }

    @Implementation
    protected boolean native_setInputDevice(int deviceId) {
        return true;
    }
}
