package com.obdario.nearby.asynctask;

import com.google.gson.Gson;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.me.model.bean.DelfollowBean;

/**
 * Stops following the user (execute argument: the user's id). The answer goes to the callback with the item the request was made for (obj); a failed
 * request gives an answer with the network error's errno and text.
 */
public class DelFollowTask extends ContextTask<String, Integer, DelfollowBean> {
    private final Object item;

    public DelFollowTask(AsyncTaskCallback callback, Object item) {
        super(callback);
        this.item = item;
    }

    @Override
    protected DelfollowBean doInBackground(String... params) {
        String userId = params != null && params.length > 0 && params[0] != null ? params[0] : "";
        DelfollowBean bean = null;
        ApiModels.ApiResponse response = ServerConfig.post("/unfollow_user.php", new ApiModels.ParamBuilder().add("userid", userId));
        if (response != null && response.success && response.data != null && !response.data.isEmpty()) {
            try {
                bean = new Gson().fromJson(response.data, DelfollowBean.class);
            } catch (RuntimeException e) {
                bean = null;
            }
        }
        if (bean == null) {
            bean = new DelfollowBean();
            bean.setErrno(com.rensavio.android.sdk.net.ErrorItem.CODE_NETWORK);
            bean.setContent(com.rensavio.android.sdk.net.ErrorItem.MESSAGE_NETWORK);
        }
        bean.setObj(item);
        return bean;
    }
}
