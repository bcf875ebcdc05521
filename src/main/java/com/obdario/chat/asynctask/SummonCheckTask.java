package com.obdario.chat.asynctask;

import com.google.gson.Gson;
import com.obdario.chat.model.bean.SummonCheckBean;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Checks whether a user may be summoned online from a scene (balance, what to show first).
 * The answer is read into SummonCheckBean; an answer whose errno is not 0 ends in onError with that errno,
 * the answer's content and the answer as a CommonTagBean.
 */
public class SummonCheckTask extends BaseAsyncTask<String, Integer, SummonCheckBean> {
    private String userId;
    private String scene;

    public SummonCheckTask(AsyncCallback<SummonCheckBean> callback, String userId, String scene) {
        super(callback);
        this.userId = userId;
        this.scene = scene;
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
    protected SummonCheckBean doInBackground(String... params) {
        ApiResponse response = ServerConfig.checkSummon(userId, scene);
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
            SummonCheckBean result = new Gson().fromJson(response.data, SummonCheckBean.class);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
