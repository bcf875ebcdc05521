package media.audio.player;

import android.app.Application;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Voice clip recorder and player of the chat and profile screens. One clip records at a time
 * (MediaRecorder, AAC in an .m4a file in the app's cache) and one plays at a time (MediaPlayer, a
 * file path or URL). The listener hears, on the main thread:
 * <ul>
 * <li>RecordTimerChange every 100 ms while recording (elapsed ms, amplitude 0..1);</li>
 * <li>RecordEventActivated when recording ends: true with the clip's file, false when the recorder
 * could not record (no microphone or permission);</li>
 * <li>TrackEventActivated with 1 when playback starts, 2 when it ends (played out or stopped),
 * -1 when the clip can't be played;</li>
 * <li>TrackTimerChange every 100 ms while playing (position ms, fraction played).</li>
 * </ul>
 */
public class AudioPlayer {
    public static final int TRACK_ERROR = -1;
    public static final int TRACK_STARTED = 1;
    public static final int TRACK_ENDED = 2;
    private static final long TICK_MS = 100;

    /** What the player is doing. */
    public enum PlayState {
        IDLE,
        RECORDING,
        PLAYING
    }

    /** A recording: the file it goes to. */
    public static class RecordEvent {
        private final String filePath;
        final long startTime;

        protected RecordEvent(String filePath) {
            this.filePath = filePath;
            this.startTime = System.currentTimeMillis();
        }

        public String getFilePath() {
            return filePath;
        }

        public String getPath() {
            return filePath;
        }
    }

    /** A recording, as PlayerListener names it. */
    public static class Recorder extends RecordEvent {
        protected Recorder(String filePath) {
            super(filePath);
        }
    }

    /** A clip being played: its path or URL. */
    public static class TrackEvent {
        private final String path;

        protected TrackEvent(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /** A clip being played, as PlayerListener names it. */
    public static class Track extends TrackEvent {
        protected Track(String path) {
            super(path);
        }
    }

    public interface AudioPlayerListener {
        void TrackEventActivated(TrackEvent event, int state);

        void TrackTimerChange(TrackEvent event, long time, float progress);

        void RecordEventActivated(RecordEvent event, boolean success);

        void RecordTimerChange(RecordEvent event, long time, float amplitude);
    }

    /** The same events with the Track / Recorder names. */
    public interface PlayerListener extends AudioPlayerListener {
        void TrackEventActivated(Track track, int state);

        void TrackTimerChange(Track track, long time, float progress);

        void RecordEventActivated(Recorder recorder, boolean success);

        void RecordTimerChange(Recorder recorder, long time, float amplitude);

        @Override
        default void TrackEventActivated(TrackEvent event, int state) {
            TrackEventActivated((Track) event, state);
        }

        @Override
        default void TrackTimerChange(TrackEvent event, long time, float progress) {
            TrackTimerChange((Track) event, time, progress);
        }

        @Override
        default void RecordEventActivated(RecordEvent event, boolean success) {
            RecordEventActivated((Recorder) event, success);
        }

        @Override
        default void RecordTimerChange(RecordEvent event, long time, float amplitude) {
            RecordTimerChange((Recorder) event, time, amplitude);
        }
    }

    public AudioPlayerListener listener;

    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private Track track;
    private MediaRecorder mediaRecorder;
    private Recorder recording;
    private boolean speakerMode = true;
    private boolean enabled = true;
    private boolean autoPlay;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            boolean again = false;
            AudioPlayerListener l = listener;
            if (recording != null && mediaRecorder != null) {
                float amplitude = 0f;
                try {
                    amplitude = Math.min(1f, mediaRecorder.getMaxAmplitude() / 32767f);
                } catch (RuntimeException ignored) {
                }
                if (l != null) {
                    l.RecordTimerChange(recording, System.currentTimeMillis() - recording.startTime, amplitude);
                }
                again = true;
            }
            if (track != null && mediaPlayer != null) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        int pos = mediaPlayer.getCurrentPosition();
                        int duration = mediaPlayer.getDuration();
                        if (l != null) {
                            l.TrackTimerChange(track, pos, duration > 0 ? pos / (float) duration : 0f);
                        }
                    }
                    again = true;
                } catch (IllegalStateException ignored) {
                }
            }
            if (again) {
                main.postDelayed(this, TICK_MS);
            }
        }
    };

    // ------------------------------------------------------------------ settings

    /** Gets ready to play through the speaker (true) or the earpiece (false), stopping anything going on. */
    public void init(boolean speaker) {
        reset(speaker);
    }

    /** Stops what is going on and sets the speaker mode. */
    public void reset(boolean speaker) {
        stop();
        speakerMode = speaker;
    }

    public void setSpeakerMode(boolean speaker) {
        speakerMode = speaker;
    }

    public void setPlayMode(boolean speaker) {
        speakerMode = speaker;
    }

    /** A disabled player plays nothing; disabling stops the clip that plays. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            stopPlay();
        }
    }

    /** An inactive player is stopped and lets go of its recorder and player. */
    public void setActive(boolean active) {
        if (!active) {
            release();
        }
    }

    /** Whether setDataSource starts playing at once. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDataSource(String path) {
        if (autoPlay) {
            play(path);
        }
    }

    // ------------------------------------------------------------------ recording

    /** Starts recording a clip (same as startRecord). */
    public void start() {
        startRecord();
    }

    public void startRecord() {
        stop();
        Recorder event = newRecorder(newClipPath());
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(event.getFilePath());
            r.prepare();
            r.start();
        } catch (Exception e) {
            r.release();
            AudioPlayerListener l = listener;
            if (l != null) {
                main.post(() -> l.RecordEventActivated(event, false));
            }
            return;
        }
        mediaRecorder = r;
        recording = event;
        main.removeCallbacks(ticker);
        main.postDelayed(ticker, TICK_MS);
    }

    /** Ends the recording and reports the clip. */
    public void stopRecord() {
        MediaRecorder r = mediaRecorder;
        Recorder event = recording;
        if (r == null || event == null) {
            return;
        }
        mediaRecorder = null;
        recording = null;
        boolean ok = true;
        try {
            r.stop();
        } catch (RuntimeException e) {
            ok = false;
        } finally {
            r.release();
        }
        AudioPlayerListener l = listener;
        if (l != null) {
            final boolean success = ok;
            main.post(() -> l.RecordEventActivated(event, success));
        }
    }

    // ------------------------------------------------------------------ playback

    public void play(String path) {
        stopPlay();
        if (!enabled || path == null || path.isEmpty()) {
            return;
        }
        final Track t = newTrack(path);
        final MediaPlayer mp = new MediaPlayer();
        track = t;
        mediaPlayer = mp;
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(speakerMode ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            mp.setDataSource(path);
            mp.setOnPreparedListener(p -> {
                if (mediaPlayer != mp) {
                    return;
                }
                p.start();
                AudioPlayerListener l = listener;
                if (l != null) {
                    l.TrackEventActivated(t, TRACK_STARTED);
                }
                main.removeCallbacks(ticker);
                main.postDelayed(ticker, TICK_MS);
            });
            mp.setOnCompletionListener(p -> endTrack(mp, t, TRACK_ENDED));
            mp.setOnErrorListener((p, what, extra) -> {
                endTrack(mp, t, TRACK_ERROR);
                return true;
            });
            mp.prepareAsync();
        } catch (Exception e) {
            mediaPlayer = null;
            track = null;
            main.post(() -> endTrack(mp, t, TRACK_ERROR));
        }
    }

    /** Stops the clip that plays (reported as ended). */
    public void stopPlay() {
        MediaPlayer mp = mediaPlayer;
        Track t = track;
        if (mp != null && t != null) {
            endTrack(mp, t, TRACK_ENDED);
        }
    }

    /** Stops playing and recording. */
    public void stop() {
        stopPlay();
        stopRecord();
    }

    public void release() {
        stop();
        main.removeCallbacks(ticker);
    }

    /** Lets go of the recorder and player, then sets the speaker mode for the next clip. */
    public void release(boolean speaker) {
        release();
        speakerMode = speaker;
    }

    private void endTrack(MediaPlayer mp, Track t, int state) {
        if (mediaPlayer == mp) {
            mediaPlayer = null;
            track = null;
        }
        try {
            mp.stop();
        } catch (IllegalStateException ignored) {
        }
        mp.release();
        AudioPlayerListener l = listener;
        if (l != null) {
            l.TrackEventActivated(t, state);
        }
    }

    /** The event object of a new recording (subclasses give their own kind). */
    protected Recorder newRecorder(String filePath) {
        return new Recorder(filePath);
    }

    /** The event object of a clip to play (subclasses give their own kind). */
    protected Track newTrack(String path) {
        return new Track(path);
    }

    private static String newClipPath() {
        File dir = null;
        Context context = currentApplication();
        if (context != null) {
            dir = new File(context.getCacheDir(), "voice");
        }
        if (dir == null) {
            dir = new File(System.getProperty("java.io.tmpdir"), "voice");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "rec_" + System.currentTimeMillis() + ".m4a").getPath();
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
