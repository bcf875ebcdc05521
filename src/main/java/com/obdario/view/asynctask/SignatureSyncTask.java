package com.obdario.view.asynctask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;

/**
 * Saves the signed-in user's text signature. execute params: the signature, and "1" to also post
 * it to the user's blog ("0" not). The answer (errno, content) goes to doAfterAscTask as a
 * SetUserInfoBean; null when the request failed.
 */
public class SignatureSyncTask extends ContextTask<String, Integer, SetUserInfoBean> {

    public SignatureSyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected SetUserInfoBean doInBackground(String... params) {
        String sign = params != null && params.length > 0 && params[0] != null ? params[0] : "";
        String syncBlog = params != null && params.length > 1 && "1".equals(params[1]) ? "1" : "0";
        ApiModels.ApiResponse response = ServerConfig.post("/set_signtext.php",
                new ApiModels.ParamBuilder().add("signtext", sign).add("sync_blog", syncBlog));
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, SetUserInfoBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
