package com.obdario.common.asynctask;

import java.util.concurrent.atomic.AtomicBoolean;

/** The login page's start: loads the app's configuration in the background (kept in AppConfig), once per process. */
public final class StartupTask {

    private static final AtomicBoolean STARTED = new AtomicBoolean(false);

    private StartupTask() {
    }

    public static void start() {
        if (!STARTED.compareAndSet(false, true)) {
            return;
        }
        new Thread(() -> {
            if (ConfigAsyncTask.loadAndStore() == null) {
                STARTED.set(false);
            }
        }, "StartupTask").start();
    }
}
