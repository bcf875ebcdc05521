package com.obdario.nearby.asynctask;

import com.google.gson.Gson;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Puts a user on the blacklist. Params: [userId, comefrom]. The follow state the screen knows ("isfollowed")
 * goes along, so the server can drop the follow too. The answer (errno, content) reaches the callback as a
 * BaseBean, or null when the request failed.
 */
public class AddBlacklistAsyncTask extends ContextTask<String, Integer, BaseBean> {
    private final String isFollowed;

    public AddBlacklistAsyncTask(AsyncTaskCallback callback, String isFollowed) {
        super(callback);
        this.isFollowed = isFollowed == null ? "" : isFollowed;
    }

    @Override
    protected BaseBean doInBackground(String... params) {
        String userId = params != null && params.length > 0 && params[0] != null ? params[0] : "";
        String comefrom = params != null && params.length > 1 && params[1] != null ? params[1] : "";
        ApiModels.ApiResponse response = ServerConfig.addBlackList(userId, isFollowed, comefrom);
        if (response == null || !response.success || response.data == null || response.data.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, BaseBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
