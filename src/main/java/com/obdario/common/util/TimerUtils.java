package com.obdario.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One repeating timer on the main thread for small animations: start() calls back every period with the tick
 * number (0, 1, 2, ...); a new start() replaces the running one; stop() ends it.
 */
public final class TimerUtils {

    /** Told on every tick with its number. */
    public interface TimerCallback {
        void onTick(long time);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Runnable running;

    private TimerUtils() {
    }

    public static synchronized void start(long periodMillis, TimerCallback callback) {
        stop();
        if (callback == null || periodMillis <= 0) {
            return;
        }
        running = new Runnable() {
            private long tick;

            @Override
            public void run() {
                if (running != this) {
                    return;
                }
                callback.onTick(tick++);
                if (running == this) {
                    MAIN.postDelayed(this, periodMillis);
                }
            }
        };
        MAIN.post(running);
    }

    public static synchronized void stop() {
        if (running != null) {
            MAIN.removeCallbacks(running);
            running = null;
        }
    }
}
