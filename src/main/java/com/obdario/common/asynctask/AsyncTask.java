package com.obdario.common.asynctask;

import android.util.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The app's base of plain background tasks, with the life of an android.os.AsyncTask (onPreExecute,
 * doInBackground off the main thread, onProgressUpdate / onPostExecute / onCancelled on it), run
 * by an android.os.AsyncTask inside. Unlike Android's, doInBackground may throw (e.g. a
 * JSONException while reading an answer): the exception is logged and the result is null.
 * {@link #executeTask} runs on the shared pool, so that several tasks can run at once (execute()
 * queues them one after the other).
 */
public abstract class AsyncTask<Params, Progress, Result> {

    private static final String TAG = "AsyncTask";

    public static final Executor THREAD_POOL_EXECUTOR = android.os.AsyncTask.THREAD_POOL_EXECUTOR;
    public static final Executor SERIAL_EXECUTOR = android.os.AsyncTask.SERIAL_EXECUTOR;

    private final Worker worker = new Worker();

    /** The work, off the main thread. */
    protected abstract Result doInBackground(Params... params) throws Exception;

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    /** From doInBackground: hands values to onProgressUpdate on the main thread. */
    @SafeVarargs
    protected final void publishProgress(Progress... values) {
        worker.progress(values);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        worker.execute(params);
        return this;
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        worker.executeOnExecutor(executor, params);
        return this;
    }

    /** Starts the task on the shared pool (the name several screens use). */
    @SuppressWarnings("unchecked")
    public void start(Params... params) {
        executeTask(params);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeTask(Params... params) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return worker.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return worker.isCancelled();
    }

    public final android.os.AsyncTask.Status getStatus() {
        return worker.getStatus();
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return worker.get();
    }

    public final Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return worker.get(timeout, unit);
    }

    private final class Worker extends android.os.AsyncTask<Params, Progress, Result> {
        @Override
        protected void onPreExecute() {
            AsyncTask.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params) {
            try {
                return AsyncTask.this.doInBackground(params);
            } catch (Exception e) {
                Log.w(TAG, getClass().getName() + " failed", e);
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            AsyncTask.this.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Result result) {
            AsyncTask.this.onPostExecute(result);
        }

        @Override
        protected void onCancelled(Result result) {
            AsyncTask.this.onCancelled(result);
        }

        void progress(Progress... values) {
            publishProgress(values);
        }
    }
}
