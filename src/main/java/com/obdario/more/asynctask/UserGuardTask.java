package com.obdario.more.asynctask;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AscTaskCallback;
import com.obdario.user.model.GuardBean;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Loads a user's guardians. params: user id, offset, count. The answer, read into GuardBean, goes
 * to the callback's doAfterAscTask; with no answer the callback gets a BaseBean holding the
 * network error (errno 404 and its message).
 */
public class UserGuardTask extends AsyncTask<String, Integer, BaseBean> {
    private final AscTaskCallback callback;

    public UserGuardTask(AscTaskCallback callback) {
        this.callback = callback;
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
        if (callback != null) {
            callback.dobeforeAscTask();
        }
    }

    @Override
    protected BaseBean doInBackground(String... params) {
        ApiResponse response = ServerConfig.getGuardList(param(params, 0), param(params, 1), param(params, 2));
        if (response != null && response.success && response.code == 200 && response.data != null
                && response.data.length() > 0) {
            try {
                GuardBean bean = new Gson().fromJson(response.data, GuardBean.class);
                if (bean != null) {
                    return bean;
                }
            } catch (RuntimeException ignored) {
            }
        }
        BaseBean error = new BaseBean();
        error.setErrno(ErrorItem.CODE_NETWORK);
        error.setContent(ErrorItem.MESSAGE_NETWORK);
        return error;
    }

    @Override
    protected void onPostExecute(BaseBean result) {
        if (callback != null) {
            callback.doAfterAscTask(result);
        }
    }
}
