package com.rensavio.android.data.thread;

/** Thread helpers for log lines. */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    /** Name of the thread this is called on. */
    public static String currentThreadName() {
        return Thread.currentThread().getName();
    }
}
