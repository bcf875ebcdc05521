package com.obdario.me.asynctask;

import android.os.AsyncTask;
import com.google.gson.Gson;
import com.obdario.me.model.bean.FansBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import java.lang.ref.WeakReference;

/**
 * Loads a page of the user's fans. params: offset, time of the first page.
 * The answer is read into FansBean and handed to the callback's doAfterAscTask (null when there
 * was no answer).
 */
public class FansListAsyncTask extends AsyncTask<String, Integer, FansBean> {
    private final WeakReference<AsyncTaskCallback> callbackRef;

    public FansListAsyncTask(AsyncTaskCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    /** Starts the request on the thread pool. */
    public void executeTask(String... params) {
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
    protected FansBean doInBackground(String... params) {
        ApiResponse response = ServerConfig.getFansList(param(params, 0), param(params, 1));
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, FansBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(FansBean result) {
        AsyncTaskCallback callback = callbackRef.get();
        if (callback != null) {
            callback.doAfterAscTask(result);
        }
    }
}
