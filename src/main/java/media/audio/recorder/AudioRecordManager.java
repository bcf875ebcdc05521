/*
 * Makes every recording and clip that AudioPlayer creates a RecordTask or TrackTask, by overriding
 * its two factory methods. RecordListener lets a listener receive those subtypes directly: each of
 * its default methods narrows the base event with a cast and forwards it to the typed method of
 * the same name. The casts hold only as long as events come from objects built by newRecorder and
 * newTrack.
 */
package media.audio.recorder;

import media.audio.player.AudioPlayer;

/**
 * The voice recorder / player of one-to-one chat: an AudioPlayer whose events carry RecordTask and
 * TrackTask objects, heard through a RecordListener.
 */
public class AudioRecordManager extends AudioPlayer {

    /** A recording. */
    public static class RecordTask extends Recorder {
        /**
         * Built through newRecorder, which passes its file path straight to Recorder.
         */
        protected RecordTask(String filePath) {
            super(filePath);
        }
    }

    /** A clip being played. */
    public static class TrackTask extends Track {
        protected TrackTask(String path) {
            super(path);
        }
    }

    /** The player's events with the RecordTask / TrackTask names. */
    public interface RecordListener extends AudioPlayerListener {
        /**
         * These four typed callbacks are what an implementer writes; the defaults below route the
         * base events to them.
         */
        void RecordEventActivated(RecordTask task, boolean success);

        void RecordTimerChange(RecordTask task, long duration, float amplitude);

        void TrackEventActivated(TrackTask task, int state);

        void TrackTimerChange(TrackTask task, long position, float progress);

        @Override
        default void RecordEventActivated(RecordEvent event, boolean success) {
            // An event that is not a RecordTask makes this cast throw ClassCastException.
            RecordEventActivated((RecordTask) event, success);
        }

        @Override
        default void RecordTimerChange(RecordEvent event, long time, float amplitude) {
            RecordTimerChange((RecordTask) event, time, amplitude);
        }

        @Override
        default void TrackEventActivated(TrackEvent event, int state) {
            TrackEventActivated((TrackTask) event, state);
        }

        @Override
        default void TrackTimerChange(TrackEvent event, long time, float progress) {
            TrackTimerChange((TrackTask) event, time, progress);
        }
    }

    @Override
    protected Recorder newRecorder(String filePath) {
        // The override is what lets the RecordTask cast in RecordListener succeed.
        return new RecordTask(filePath);
    }

    @Override
    protected Track newTrack(String path) {
        // The override is what lets the TrackTask cast in RecordListener succeed.
        return new TrackTask(path);
    }
}
