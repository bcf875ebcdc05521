package com.obdario.common.asynctask;

import java.util.concurrent.atomic.AtomicBoolean;

/** The one-tap login page's start: loads the app's configuration in the background (kept in AppConfig), once per process. */
public final class AppInitTask {

    private static final AtomicBoolean STARTED = new AtomicBoolean(false);

    private AppInitTask() {
    }

    public static void start() {
        if (!STARTED.compareAndSet(false, true)) {
            return;
        }
        new Thread(() -> {
            if (ConfigAsyncTask.loadAndStore() == null) {
                STARTED.set(false);
            }
        }, "AppInitTask").start();
    }
}
