package lib.media.audio;

import media.audio.player.AudioPlayer;

/**
 * The voice recorder of the chat room and the voice signature page: an AudioPlayer (startRecord /
 * stopRecord / play, events to its listener) that also has one shared instance whose recordings are
 * reported to a RecordCallback (start / stop).
 */
public class AudioRecorder extends AudioPlayer {
    private static AudioRecorder instance;

    /** What the shared recorder reports. */
    public interface RecordCallback {
        /** The recording ended: its file, and whether anything could be recorded. */
        void onFinished(String path, boolean enough);

        /** Elapsed recording time, every 100 ms. */
        void onTimeChanged(long totalMs);
    }

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    /** Reports this recorder's recordings to the callback (null: to nobody). */
    public void setCallback(final RecordCallback callback) {
        if (callback == null) {
            listener = null;
            return;
        }
        listener = new AudioPlayerListener() {
            @Override
            public void TrackEventActivated(TrackEvent event, int state) {
            }

            @Override
            public void TrackTimerChange(TrackEvent event, long time, float progress) {
            }

            @Override
            public void RecordEventActivated(RecordEvent event, boolean success) {
                callback.onFinished(event.getFilePath(), success);
            }

            @Override
            public void RecordTimerChange(RecordEvent event, long time, float amplitude) {
                callback.onTimeChanged(time);
            }
        };
    }
}
