/*
 * Fetches one page of followed users through ServerConfig.getFocusList, using the offset passed to
 * executeTask, and delivers a FocusBean to an AsyncTaskCallback. The callback is reached in order:
 * dobeforeAscTask before the request and doAfterAscTask with the result afterwards, both on the
 * main thread as AsyncTask does.
 */
package com.obdario.me.asynctask;

import android.os.AsyncTask;
import com.google.gson.Gson;
import com.obdario.me.model.bean.FocusBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import java.lang.ref.WeakReference;

/**
 * Loads a page of the users the user follows. params: offset.
 * The answer is read into FocusBean and handed to the callback's doAfterAscTask (null when there
 * was no answer).
 */
public class FocusListAsyncTask extends AsyncTask<String, Integer, FocusBean> {
    /**
     * Held weakly so a pending request does not keep the callback alive; once it is collected,
     * both hooks are skipped silently.
     */
    private final WeakReference<AsyncTaskCallback> callbackRef;

    public FocusListAsyncTask(AsyncTaskCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    /** Starts the request on the thread pool. */
    public void executeTask(String... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    private static String param(String[] params, int index) {
        // A missing array, a missing index or a null entry becomes an empty string, so
        // executeTask() with no arguments asks with offset "".
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected void onPreExecute() {
        AsyncTaskCallback callback = callbackRef.get();
        if (callback != null) {
            callback.dobeforeAscTask();
        }
    }

    @Override
    protected FocusBean doInBackground(String... params) {
        ApiResponse response = ServerConfig.getFocusList(param(params, 0));
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        // No errno check here: any body Gson can read becomes a FocusBean, and malformed JSON
        // gives null.
        try {
            return new Gson().fromJson(response.data, FocusBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(FocusBean result) {
        AsyncTaskCallback callback = callbackRef.get();
        if (callback != null) {
            callback.doAfterAscTask(result);
        }
    }
}
