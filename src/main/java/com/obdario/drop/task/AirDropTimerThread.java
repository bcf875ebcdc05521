/*
 * Runs the air drop countdown that AirDropAdapter defines, calling its tick once a second,
 * starting at once, on a single timer thread of its own until released.
 */
package com.obdario.drop.task;

import com.obdario.drop.adapter.AirDropAdapter;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The chat room's air drop countdown, ticking once a second on a timer thread of its own. */
public class AirDropTimerThread extends AirDropAdapter {

    private ScheduledExecutorService timer;

    @Override
    public synchronized void start() {
        // A second start is ignored while a timer runs, so only one timer ticks.
        if (timer != null) {
            return;
        }
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    @Override
    public synchronized void release() {
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
        // Clears the listener, so any later tick reports nothing.
        super.release();
    }
}
