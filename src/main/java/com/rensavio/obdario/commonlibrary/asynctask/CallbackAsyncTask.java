package com.rensavio.obdario.commonlibrary.asynctask;

/**
 * A background request whose result goes to an AsyncCallback: subclasses do the request in
 * doInBackground (a null result ends in onError), the callback hears the rest.
 */
public abstract class CallbackAsyncTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    public CallbackAsyncTask() {
        super();
    }

    public CallbackAsyncTask(AsyncCallback<Result> callback) {
        super(callback);
    }
}
