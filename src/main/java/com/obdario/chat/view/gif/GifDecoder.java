package com.obdario.chat.view.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.InputStream;

/**
 * Turns a gif into frames for GifAnimationDrawable: read() decodes the stream with the platform's
 * gif player and renders it every FRAME_MS; getImage() is the first frame, nextBitmap() each next one.
 */
public class GifDecoder {
    /** The interval the gif is sampled at. */
    public static final int FRAME_MS = 100;
    private static final int MAX_FRAMES = 100;

    private Movie movie;
    private int frameCount;
    private int next;
    private Bitmap first;

    /** Decodes the gif; false when the stream holds none. */
    public boolean read(InputStream in) {
        recycle();
        movie = in == null ? null : Movie.decodeStream(in);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            movie = null;
            frameCount = 0;
            return false;
        }
        int duration = movie.duration();
        frameCount = duration <= 0 ? 1 : Math.min(MAX_FRAMES, Math.max(1, duration / FRAME_MS));
        next = 0;
        first = render(0);
        next = 1;
        return true;
    }

    public int getFrameCount() {
        return frameCount;
    }

    /** The first frame. */
    public Bitmap getImage() {
        return first;
    }

    /** How long frame i shows, in ms. */
    public int getDelay(int i) {
        return FRAME_MS;
    }

    /** The next frame after the last one handed out. */
    public Bitmap nextBitmap() {
        if (movie == null) return null;
        Bitmap b = render(next % Math.max(1, frameCount));
        next++;
        return b;
    }

    private Bitmap render(int index) {
        if (movie == null) return null;
        Bitmap b = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
        movie.setTime(index * FRAME_MS);
        movie.draw(new Canvas(b), 0, 0);
        return b;
    }

    /** Drops the decoded gif (the handed-out frames stay with their drawables). */
    public void recycle() {
        movie = null;
        first = null;
        frameCount = 0;
        next = 0;
    }
}
