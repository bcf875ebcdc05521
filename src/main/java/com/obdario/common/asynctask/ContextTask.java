package com.obdario.common.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.obdario.task.callback.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Base of the app's request tasks: the request runs in {@link #doInBackground} off the main thread; the callback
 * is told on the main thread before it starts ({@link AsyncTaskCallback#dobeforeAscTask()}) and is handed the
 * parsed answer when it ends ({@link AsyncTaskCallback#doAfterAscTask(BaseBean)}), or null when the request failed
 * or its answer is no BaseBean. A callback that is an activity already finishing is not called back any more.
 */
public abstract class ContextTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected final AsyncTaskCallback callback;

    public ContextTask(AsyncTaskCallback callback) {
        this.callback = callback;
    }

    /** Starts the task on the shared pool, so several requests can run at once. */
    @SafeVarargs
    public final ContextTask<Params, Progress, Result> executeTask(Params... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        return this;
    }

    public AsyncTaskCallback getCallback() {
        return callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isCallbackAlive()) {
            callback.dobeforeAscTask();
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (isCallbackAlive()) {
            callback.doAfterAscTask(result instanceof BaseBean ? (BaseBean) result : null);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    private boolean isCallbackAlive() {
        if (callback == null) {
            return false;
        }
        if (callback instanceof Activity) {
            Activity activity = (Activity) callback;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
