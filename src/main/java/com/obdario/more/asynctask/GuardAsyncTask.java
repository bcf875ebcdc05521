/*
 * Fetches a page of a user's guardians on the AsyncTask thread pool and maps the body straight
 * into GuardBean. The weakly held AsyncTaskCallback gets dobeforeAscTask before the request and
 * doAfterAscTask after it. Any failure, including malformed JSON, yields null. No errno is
 * checked.
 */
package com.obdario.more.asynctask;

import android.os.AsyncTask;
import com.google.gson.Gson;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.user.model.GuardBean;
import java.lang.ref.WeakReference;

/**
 * Loads a user's guardians. params: user id, offset, count.
 * The answer is read into GuardBean and handed to the callback's doAfterAscTask (null when there
 * was no answer).
 */
public class GuardAsyncTask extends AsyncTask<String, Integer, GuardBean> {
    private final WeakReference<AsyncTaskCallback> callbackRef;

    public GuardAsyncTask(AsyncTaskCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    /** Starts the request on the thread pool. */
    public void executeTask(String... params) {
        // Each instance can be started only once.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected void onPreExecute() {
        AsyncTaskCallback callback = callbackRef.get();
        // Runs on the main thread before the background request starts.
        if (callback != null) {
            callback.dobeforeAscTask();
        }
    }

    @Override
    protected GuardBean doInBackground(String... params) {
        // The params are user id, offset and count, in that order. Any missing one is sent as "".
        ApiResponse response = ServerConfig.getGuardList(param(params, 0), param(params, 1), param(params, 2));
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            // Any non-empty 200 body is parsed, even one that reports an error, so fields it lacks
            // stay null.
            return new Gson().fromJson(response.data, GuardBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(GuardBean result) {
        // The callback receives null on failure and must handle it.
        AsyncTaskCallback callback = callbackRef.get();
        if (callback != null) {
            callback.doAfterAscTask(result);
        }
    }
}
