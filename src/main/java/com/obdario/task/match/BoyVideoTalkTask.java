/*
 * Takes the user out of the video match queue and delivers the parsed answer. onPreExecute tells
 * the callback the request is starting, and doInBackground calls the quit endpoint and parses the
 * body. onPostExecute then hands the bean, or null, back on the main thread.
 */
package com.obdario.task.match;

import android.os.AsyncTask;
import com.google.gson.Gson;
import com.obdario.match.entity.VideoMatchQuitBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import java.lang.ref.WeakReference;

/**
 * Leaves the video match queue.
 * The answer is read into VideoMatchQuitBean and handed to the callback's doAfterAscTask (null when there
 * was no answer).
 */
public class BoyVideoTalkTask extends AsyncTask<String, Integer, VideoMatchQuitBean> {
    /**
     * Held weakly so a screen that has gone away is not kept alive; its callbacks are then
     * skipped.
     */
    private final WeakReference<AsyncTaskCallback> callbackRef;

    public BoyVideoTalkTask(AsyncTaskCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    /** Starts the request on the thread pool. */
    public void executeTask(String... params) {
        // The thread pool lets this run beside other tasks instead of queueing behind them on
        // AsyncTask's default serial executor.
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
    protected VideoMatchQuitBean doInBackground(String... params) {
        // No response, a failed call, a non-200 code or an empty body all yield null, which the
        // callback reads as failure.
        ApiResponse response = ServerConfig.quitVideoMatch();
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            // Malformed JSON makes Gson throw a RuntimeException; it becomes null instead of
            // ending the background work with an error.
            return new Gson().fromJson(response.data, VideoMatchQuitBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(VideoMatchQuitBean result) {
        AsyncTaskCallback callback = callbackRef.get();
        if (callback != null) {
            // Runs on the main thread, so the callback may touch views directly.
            callback.doAfterAscTask(result);
        }
    }
}
