/*
 * Sends a UserInfo through ServerConfig.setUserInfo as an AsyncTask and reads the reply into
 * SetUserInfoBean. The callback is told on the UI thread before the request and is given the
 * result afterwards. It is held weakly, so once it has been collected neither call happens.
 * Callers start the task with executeTask.
 */
package com.obdario.view.asynctask;

import android.os.AsyncTask;
import com.google.gson.Gson;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.user.model.UserInfo;
import java.lang.ref.WeakReference;

/**
 * Saves the edited profile fields of the user.
 * The answer is read into SetUserInfoBean and handed to the callback's doAfterAscTask (null when there
 * was no answer).
 */
public class SetUserInfoAsyncTask extends AsyncTask<UserInfo, Integer, SetUserInfoBean> {
    /**
     * Weak, so a pending request does not keep the callback object reachable.
     */
    private final WeakReference<AsyncTaskCallback> callbackRef;

    public SetUserInfoAsyncTask(AsyncTaskCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    /** Starts the request on the thread pool. */
    public void executeTask(UserInfo... params) {
        // Runs on the shared thread pool rather than AsyncTask's default serial executor, so it
        // does not wait behind other tasks.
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
    protected SetUserInfoBean doInBackground(UserInfo... params) {
        // Only the first UserInfo is sent; when none is given, null is passed on.
        ApiResponse response = ServerConfig.setUserInfo(params != null && params.length > 0 ? params[0] : null);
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
