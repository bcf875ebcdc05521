package com.obdario.view.asynctask;

import android.os.AsyncTask;
import com.google.gson.Gson;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import java.lang.ref.WeakReference;

/**
 * Saves the user's signature text. params: text, "1" to also post it as a blog.
 * The answer is read into SetUserInfoBean and handed to the callback's doAfterAscTask (null when there
 * was no answer).
 */
public class SetSignTextAsyncTask extends AsyncTask<String, Integer, SetUserInfoBean> {
    private final WeakReference<AsyncTaskCallback> callbackRef;

    public SetSignTextAsyncTask(AsyncTaskCallback callback) {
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
    protected SetUserInfoBean doInBackground(String... params) {
        ApiResponse response = ServerConfig.setSignText(param(params, 0), param(params, 1));
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, SetUserInfoBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(SetUserInfoBean result) {
        AsyncTaskCallback callback = callbackRef.get();
        if (callback != null) {
            callback.doAfterAscTask(result);
        }
    }
}
