package com.obdario.matching.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AscTaskCallback;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Leaves the running video match on the server. The answer (errno 0: left) goes to the
 * callback's doAfterAscTask; with no answer the callback gets a BaseBean holding the network
 * error (errno 404 and its message), never null.
 */
public class ExitVideoMatchTask extends AsyncTask<String, Integer, BaseBean> {
    private final AscTaskCallback callback;

    public ExitVideoMatchTask(AscTaskCallback callback) {
        this.callback = callback;
    }

    /** Starts the request on the thread pool. */
    public void executeTask(String... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.dobeforeAscTask();
        }
    }

    @Override
    protected BaseBean doInBackground(String... params) {
        ApiResponse response = ServerConfig.quitVideoMatch();
        if (response != null && response.success && response.code == 200 && response.data != null
                && response.data.length() > 0) {
            try {
                BaseBean bean = new Gson().fromJson(response.data, BaseBean.class);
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
