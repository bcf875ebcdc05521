package com.obdario.common.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.obdario.common.util.CommonUtils;
import com.obdario.network.api.ApiModels;
import com.obdario.task.callback.AsyncTaskCallback;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.json.JSONObject;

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

    /** Same as executeTask (the name the call screens use). */
    @SafeVarargs
    public final void startTask(Params... params) {
        executeTask(params);
    }

    /** Same as executeTask. */
    @SafeVarargs
    public final void start(Params... params) {
        executeTask(params);
    }

    /** Stops the task; its callback is not told any more. */
    public void cancelTask() {
        cancel(true);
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

    /** Where a request's failure is told. */
    public interface ErrorSink {
        void error(ErrorItem item);
    }

    /**
     * Posts the request (off the main thread) and reads the answer into type: the whole JSON answer (errno and
     * content included), or its "data" object when dataOnly. A refusal (errno not 0, with the server's text) or
     * no answer is told to the sink and gives null.
     */
    public static <T> T fetch(String path, ApiModels.ParamBuilder params, Class<T> type, boolean dataOnly,
            ErrorSink sink) {
        JSONObject json = CommonUtils.request(path, params);
        if (json == null) {
            if (sink != null) {
                sink.error(ErrorItem.networkError());
            }
            return null;
        }
        int errno = json.optInt("errno", 0);
        if (errno != 0) {
            if (sink != null) {
                sink.error(new ErrorItem(errno, json.optString("content", "")));
            }
            return null;
        }
        JSONObject data = dataOnly ? json.optJSONObject("data") : json;
        try {
            return new Gson().fromJson((data != null ? data : json).toString(), type);
        } catch (RuntimeException e) {
            if (sink != null) {
                sink.error(new ErrorItem(ErrorItem.CODE_NETWORK, "数据解析失败"));
            }
            return null;
        }
    }
}
