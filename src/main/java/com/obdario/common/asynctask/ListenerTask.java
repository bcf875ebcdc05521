package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Base of the request tasks that answer an {@link AsyncCallback} (rooms, games, red packets): the work in
 * doInBackground, the result to onSuccess, no result or an error to onError, on the main thread.
 */
public abstract class ListenerTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    public ListenerTask(AsyncCallback<Result> callback) {
        super(callback);
    }
}
