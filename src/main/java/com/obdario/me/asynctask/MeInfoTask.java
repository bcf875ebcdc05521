package com.obdario.me.asynctask;

import android.os.AsyncTask;
import com.google.gson.Gson;
import com.obdario.me.model.bean.VisitorNewCountBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import java.lang.ref.WeakReference;

/**
 * Loads the counters of the "me" page (new visitors, verify, feedback, nobility...).
 * The answer is read into VisitorNewCountBean and handed to the callback's doAfterAscTask (null when there
 * was no answer).
 */
public class MeInfoTask extends AsyncTask<String, Integer, VisitorNewCountBean> {
    private final WeakReference<AsyncTaskCallback> callbackRef;
    private String from;

    public MeInfoTask(AsyncTaskCallback callback, String from) {
        this.callbackRef = new WeakReference<>(callback);
        this.from = from;
    }

    /** Starts the request on the thread pool. */
    public void start(String... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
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
    protected VisitorNewCountBean doInBackground(String... params) {
        ApiResponse response = ServerConfig.getMeInfo(from);
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, VisitorNewCountBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(VisitorNewCountBean result) {
        AsyncTaskCallback callback = callbackRef.get();
        if (callback != null) {
            callback.doAfterAscTask(result);
        }
    }
}
