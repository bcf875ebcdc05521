package com.rensavio.obdario.commonlibrary.asynctask;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.rensavio.android.sdk.net.ErrorItem;

import org.json.JSONException;

/**
 * A background task with an AsyncCallback. Subclasses do their work in doInBackground or
 * runInBackground (either may throw JSONException); the result goes to the callback on the main
 * thread: onSuccess for a result, onError for no result (404, the network message), for an
 * exception, or for an error the task set with setError. (The server's "signed out" answer, 1001, is heard by
 * ServerConfig, which every request goes through.)
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {
    private final AsyncCallback<Result> callback;
    private TaskCallback<Progress, Result> taskCallback;
    private volatile ErrorItem error;
    private final Worker worker = new Worker();
    /** For subclasses that read the server's JSON answer into their result bean. */
    protected final Gson gson = new Gson();

    public BaseAsyncTask() {
        this(null);
    }

    public BaseAsyncTask(AsyncCallback<Result> callback) {
        this.callback = callback;
    }

    /**
     * A plain listener of the task's life, for tasks without an AsyncCallback: started, progress,
     * and finished with whatever doInBackground returned (also null).
     */
    public abstract static class TaskCallback<Progress, Result> {
        protected void onTaskStarted() {
        }

        protected void onTaskProgress(Progress... values) {
        }

        protected abstract void onTaskFinished(Result result);
    }

    public void setCallback(TaskCallback<Progress, Result> taskCallback) {
        this.taskCallback = taskCallback;
    }

    public AsyncCallback<Result> getCallback() {
        return callback;
    }

    /** The work; by default runInBackground. Runs off the main thread. */
    protected Result doInBackground(Params... params) throws JSONException {
        return runInBackground(params);
    }

    /** The work, for subclasses that leave doInBackground alone. */
    protected Result runInBackground(Params... params) throws JSONException {
        return null;
    }

    /** Makes the task end in onError with this item, whatever doInBackground returns. */
    protected void setError(ErrorItem errorItem) {
        this.error = errorItem;
    }

    protected ErrorItem getError() {
        return error;
    }

    protected void onPreExecute() {
        if (taskCallback != null) {
            taskCallback.onTaskStarted();
        }
        if (callback != null) {
            callback.dobeforeAscTask();
        }
    }

    protected void onPostExecute(Result result) {
        if (taskCallback != null) {
            taskCallback.onTaskFinished(result);
        }
        if (callback == null) {
            return;
        }
        ErrorItem e = error;
        if (e != null) {
            callback.onError(e);
        } else if (result == null) {
            callback.onError(ErrorItem.networkError());
        } else {
            callback.onSuccess(result);
        }
    }

    protected void onProgressUpdate(Progress... values) {
        if (taskCallback != null) {
            taskCallback.onTaskProgress(values);
        }
    }

    protected void onCancelled() {
    }

    protected final void publishProgress(Progress... values) {
        worker.progress(values);
    }

    @SafeVarargs
    public final BaseAsyncTask<Params, Progress, Result> execute(Params... params) {
        worker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        return this;
    }

    @SafeVarargs
    public final BaseAsyncTask<Params, Progress, Result> executeTask(Params... params) {
        return execute(params);
    }

    /** Runs the task (as execute); tasks with their own way of starting override it. */
    @SuppressWarnings("unchecked")
    public void start(Params... params) {
        execute(params);
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return worker.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return worker.isCancelled();
    }

    private final class Worker extends AsyncTask<Params, Progress, Result> {
        @Override
        protected void onPreExecute() {
            BaseAsyncTask.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params) {
            try {
                return BaseAsyncTask.this.doInBackground(params);
            } catch (Exception e) {
                if (error == null) {
                    error = new ErrorItem(ErrorItem.CODE_NETWORK, ErrorItem.MESSAGE_NETWORK, e);
                }
                return null;
            }
        }

        @Override
        protected void onPostExecute(Result result) {
            BaseAsyncTask.this.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            BaseAsyncTask.this.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            BaseAsyncTask.this.onCancelled();
        }

        void progress(Progress... values) {
            publishProgress(values);
        }
    }
}
