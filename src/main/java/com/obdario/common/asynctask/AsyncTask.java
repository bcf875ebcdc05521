package com.obdario.common.asynctask;

/**
 * The app's base of plain background tasks: an android.os.AsyncTask that {@link #executeTask} runs on the shared
 * pool, so that several of them can run at once (execute() would queue them one after the other).
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeTask(Params... params) {
        executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, params);
        return this;
    }
}
