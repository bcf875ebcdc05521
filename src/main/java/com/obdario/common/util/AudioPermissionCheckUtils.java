/*
 * Checks whether the microphone can really record by opening a 44.1 kHz stereo 16-bit AudioRecord,
 * starting it and reading one 1024-byte block; hasAudioPermission only delegates to
 * canRecordAudio. The public static fields hold the recording parameters, and minBufferSize is
 * overwritten on every probe, so all callers share it. Each path through canRecordAudio releases
 * the recorder before returning.
 */
package com.obdario.common.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * @ClassName AudioPermissionCheckUtils.java
 * @Description 用于判断系统是否具有录音权限 也可用于判断某些机型无法录音的判定
 */
public class AudioPermissionCheckUtils {
    private final static String TAG = "AudioPermissionCheckUtils";

    public static int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    public static int SAMPLE_RATE = 44100;
    public static int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_STEREO;
    public static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    public static int minBufferSize = 0;

    /**
     * 判断是否具有录音权限
     *
     * @param context 上下文
     * @return true有权限
     * false没有权限
     */
    public static boolean hasAudioPermission(final Context context) {
        return canRecordAudio(context);
    }

    public static boolean canRecordAudio(final Context context) {
        minBufferSize = 0;
        // The platform's minimum buffer size for exactly these rate, channel and encoding values
        // is what the recorder is built with.
        minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);

        AudioRecord mAudioRecorder = new AudioRecord(AUDIO_SOURCE, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, minBufferSize);

        try {
            // A start failure is only printed, so the recording state checked next decides the
            // result.
            mAudioRecorder.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (mAudioRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING
                || mAudioRecorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
            // If the state is still STOPPED after startRecording, recording never began, so the
            // probe reports false.
            if (mAudioRecorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                mAudioRecorder.release();
                return false;
            }

            byte[] byteData = new byte[1024];
            int read = mAudioRecorder.read(byteData, 0, 1024);

            // Negative error codes and a zero-byte read both count as no audio, so a recorder that
            // starts but delivers nothing still yields false.
            if (read == AudioRecord.ERROR_INVALID_OPERATION || read <= 0) {
                mAudioRecorder.stop();
                mAudioRecorder.release();
                return false;
            }

            mAudioRecorder.stop();
            mAudioRecorder.release();
            return true;

        } else {
            mAudioRecorder.release();
            return false;
        }
    }
}
