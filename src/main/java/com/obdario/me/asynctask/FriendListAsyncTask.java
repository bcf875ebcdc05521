package com.obdario.me.asynctask;

import android.os.AsyncTask;
import com.google.gson.Gson;
import com.obdario.me.model.bean.FriendBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import java.lang.ref.WeakReference;

/**
 * Loads the user's friend list when the server's version differs from the local one. params: local list version.
 * The answer is read into FriendBean and handed to the callback's doAfterAscTask (null when there
 * was no answer).
 */
public class FriendListAsyncTask extends AsyncTask<Integer, Integer, FriendBean> {
    private final WeakReference<AsyncTaskCallback> callbackRef;

    public FriendListAsyncTask(AsyncTaskCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    /** Starts the request on the thread pool. */
    public void executeTask(Integer... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @Override
    protected void onPreExecute() {
        AsyncTaskCallback callback = callbackRef.get();
        if (callback != null) {
            callback.dobeforeAscTask();
        }
    }

    @Override
    protected FriendBean doInBackground(Integer... params) {
        ApiResponse response = ServerConfig.getFriendList(params != null && params.length > 0 && params[0] != null ? params[0] : 0);
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, FriendBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(FriendBean result) {
        AsyncTaskCallback callback = callbackRef.get();
        if (callback != null) {
            callback.doAfterAscTask(result);
        }
    }
}
