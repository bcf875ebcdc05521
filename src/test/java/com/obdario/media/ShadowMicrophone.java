package com.obdario.media;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone's microphone, which Robolectric lacks: a finished recording leaves a clip in the recorder's output file
 * (the room was quiet: silence, one byte per millisecond recorded), as the platform's recorder leaves the recorded
 * audio. A test's own microphone shadow takes its place. Registered for every run in robolectric.properties.
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {

    private long started;

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = android.os.SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        String path = getOutputPath();
        if (path == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            out.write(new byte[(int) Math.max(1, Math.min(android.os.SystemClock.uptimeMillis() - started, 180_000))]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
