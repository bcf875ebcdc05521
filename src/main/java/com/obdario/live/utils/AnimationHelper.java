package com.obdario.live.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays part of a GIF in an ImageView: the GIF is cut into frameCount equal frames, frames startFrame..endFrame
 * (1-based, endFrame at most frameCount) show frameDurationMs each, repeatCount times. onStart runs as it
 * begins, onEnd when the last frame has shown. A GIF that can't be read runs onEnd at once.
 */
public final class AnimationHelper {

    private AnimationHelper() {
    }

    public static void playGif(InputStream gif, int frameCount, int startFrame, int endFrame, int frameDurationMs,
            int repeatCount, final ImageView view, Runnable onStart, final Runnable onEnd) {
        Movie movie = null;
        try {
            movie = gif == null ? null : Movie.decodeStream(gif);
        } finally {
            if (gif != null) {
                try {
                    gif.close();
                } catch (IOException ignored) {
                    // nothing more to close
                }
            }
        }
        int count = Math.max(1, frameCount);
        int first = Math.max(1, Math.min(startFrame, count));
        int last = Math.max(first, Math.min(endFrame, count));
        int width = movie == null ? 0 : movie.width();
        int height = movie == null ? 0 : movie.height();
        if (view == null || movie == null || width <= 0 || height <= 0) {
            if (onStart != null) onStart.run();
            if (onEnd != null) onEnd.run();
            return;
        }
        int duration = Math.max(1, movie.duration());
        AnimationDrawable animation = new AnimationDrawable();
        animation.setOneShot(true);
        int rounds = Math.max(1, repeatCount);
        int frames = 0;
        for (int r = 0; r < rounds; r++) {
            for (int i = first; i <= last; i++) {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                movie.setTime((int) ((long) duration * (i - 1) / count));
                movie.draw(new Canvas(bitmap), 0, 0);
                animation.addFrame(new BitmapDrawable(view.getResources(), bitmap), Math.max(1, frameDurationMs));
                frames++;
            }
        }
        view.setImageDrawable(animation);
        if (onStart != null) onStart.run();
        animation.start();
        if (onEnd != null) {
            new Handler(Looper.getMainLooper()).postDelayed(onEnd, (long) frames * Math.max(1, frameDurationMs));
        }
    }
}
