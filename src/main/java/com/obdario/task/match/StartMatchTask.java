/*
 * Asks the server to start a video match and delivers the parsed answer. Before the request the
 * callback's dobeforeAscTask runs, and the background step calls the start endpoint and reads the
 * body into a VideoMatchStartBean. The bean, or null on any failure, then reaches doAfterAscTask
 * on the main thread.
 */
package com.obdario.task.match;

import android.os.AsyncTask;
import com.google.gson.Gson;
import com.obdario.match.entity.VideoMatchStartBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import java.lang.ref.WeakReference;

/**
 * Starts a video match (the boy's side).
 * The answer is read into VideoMatchStartBean and handed to the callback's doAfterAscTask (null when there
 * was no answer).
 */
public class StartMatchTask extends AsyncTask<String, Integer, VideoMatchStartBean> {
    /**
     * Weak, so a pending match request does not keep its screen alive; a collected callback simply
     * gets nothing.
     */
    private final WeakReference<AsyncTaskCallback> callbackRef;

    public StartMatchTask(AsyncTaskCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    /** Starts the request on the thread pool. */
    public void executeTask(String... params) {
        // Uses the shared pool rather than the serial executor, so a slow request does not hold up
        // other AsyncTasks.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    private static String param(String[] params, int index) {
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
    protected VideoMatchStartBean doInBackground(String... params) {
        // A null response, an unsuccessful call, a code other than 200 or an empty body each end
        // in null.
        ApiResponse response = ServerConfig.startVideoMatch();
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            // A body Gson cannot read throws; catching it turns the failure into the same null
            // result.
            return new Gson().fromJson(response.data, VideoMatchStartBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(VideoMatchStartBean result) {
        AsyncTaskCallback callback = callbackRef.get();
        if (callback != null) {
            // Called on the main thread; the callback must handle a null result.
            callback.doAfterAscTask(result);
        }
    }
}
