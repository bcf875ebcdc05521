package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Base of the request tasks that answer an {@link AsyncCallback} (rooms, games, red packets): the work in
 * doInBackground, the result to onSuccess, no result or an error to onError, on the main thread.
 * {@link #b(Object[])} runs the task like executeTask.
 */
public abstract class ListenerTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    public ListenerTask(AsyncCallback<Result> callback) {
        super(callback);
    }

    /** Runs the task on the shared pool. */
    @SafeVarargs
    public final void b(Params... params) {
        executeTask(params);
    }
}
