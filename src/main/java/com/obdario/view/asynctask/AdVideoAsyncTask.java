/*
 * Posts the scene and platform to /ad_video.php on a background thread and reads the JSON body
 * into an AdVideoBean. No response, a failed or non-200 response, or an empty body gives null.
 */
package com.obdario.view.asynctask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.view.model.bean.AdVideoBean;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Asks the server which rewarded video to play for a scene on the current ad platform. The answer
 * (errno 0) goes to onSuccess; an errno goes to onError with the server's content.
 */
public class AdVideoAsyncTask extends BaseAsyncTask<String, Integer, AdVideoBean> {
    private final String scene;
    private final int platform;

    public AdVideoAsyncTask(String scene, int platform, AsyncCallback<AdVideoBean> callback) {
        super(callback);
        this.scene = scene == null ? "" : scene;
        this.platform = platform;
    }

    @Override
    protected AdVideoBean doInBackground(String... params) {
        ApiModels.ApiResponse response = ServerConfig.post("/ad_video.php",
                new ApiModels.ParamBuilder().add("scene", scene).add("platform", platform));
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        AdVideoBean bean;
        try {
            bean = new Gson().fromJson(response.data, AdVideoBean.class);
        } catch (JsonParseException e) {
            return null;
        }
        // A nonzero errno is recorded with its content and the whole bean, yet the bean is still
        // returned, so the result is not null even when an error is set.
        if (bean != null && bean.getErrno() != 0) {
            setError(new ErrorItem(bean.getErrno(), bean.getContent(), bean));
        }
        return bean;
    }
}
