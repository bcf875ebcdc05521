package com.obdario.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One repeating timer on the main thread: start() ticks every interval with the time elapsed since it started;
 * a new start() replaces the running one; cancel() stops it.
 */
public final class IntervalTimer {

    /** Told on every tick. */
    public interface TickListener {
        void onTick(long millisElapsed);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Runnable running;

    private IntervalTimer() {
    }

    public static synchronized void start(long intervalMillis, TickListener listener) {
        cancel();
        if (listener == null || intervalMillis <= 0) {
            return;
        }
        final long startTime = System.currentTimeMillis();
        running = new Runnable() {
            @Override
            public void run() {
                if (running != this) {
                    return;
                }
                listener.onTick(System.currentTimeMillis() - startTime);
                if (running == this) {
                    MAIN.postDelayed(this, intervalMillis);
                }
            }
        };
        MAIN.postDelayed(running, intervalMillis);
    }

    public static synchronized void cancel() {
        if (running != null) {
            MAIN.removeCallbacks(running);
            running = null;
        }
    }
}
