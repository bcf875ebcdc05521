package com.obdario.me.asynctask;

import android.os.AsyncTask;
import com.google.gson.Gson;
import com.obdario.me.model.bean.VisitorNewCountBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import java.lang.ref.WeakReference;

/**
 * Loads the counters of the "me" page (new visitors, verify, feedback, nobility...) and the user's follow, fan,
 * friend and like counts, which it puts on the current user.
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
            // the user's counts come with the counters: the page's head reads them from the current user
            com.obdario.user.model.UserInfo counts = new Gson().fromJson(response.data, com.obdario.user.model.UserInfo.class);
            if (counts != null && counts.getFollowing() != null) {
                com.obdario.user.model.UserInfo me = com.obdario.control.init.ApplicationBase.getUserInfo();
                me.setFollowing(counts.getFollowing());
                me.setFollowers(counts.getFollowers());
                me.setFriend_num(counts.getFriend_num());
                me.setLike_sum(counts.getLike_sum());
                me.setI_like_sum(counts.getI_like_sum());
            }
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
