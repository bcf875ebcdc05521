package com.obdario.chat.asynctask;

import com.google.gson.Gson;
import com.obdario.chat.model.bean.BoomLightBean;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Sends a boom light to a user from a scene.
 * The answer is read into BoomLightBean; an answer whose errno is not 0 ends in onError with that errno,
 * the answer's content and the answer as a CommonTagBean.
 */
public class BoomLightTask extends BaseAsyncTask<String, Integer, BoomLightBean> {
    private String userId;
    private String scene;
    private String selectUnpopup;
    private String url;

    public BoomLightTask(AsyncCallback<BoomLightBean> callback, String userId, String scene, String selectUnpopup, String url) {
        super(callback);
        this.userId = userId;
        this.scene = scene;
        this.selectUnpopup = selectUnpopup;
        this.url = url;
    }

    /** The failed answer as a CommonTagBean (its tag or popup tells the caller what to show next). */
    private static CommonTagBean tagData(String body) {
        try {
            return new Gson().fromJson(body, CommonTagBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected BoomLightBean doInBackground(String... params) {
        ApiResponse response = ServerConfig.sendBoomLight(userId, scene, selectUnpopup, url);
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg")), tagData(response.data)));
                return null;
            }
            BoomLightBean result = new Gson().fromJson(response.data, BoomLightBean.class);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
