package com.obdario.me.asynctask;

import com.google.gson.Gson;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Asks the server what a common tag leads to (a link to open or a dialog to show).
 * The answer is read into CommonTagBean; an answer whose errno is not 0 ends in onError with that errno,
 * the answer's content and the answer as a CommonTagBean.
 */
public class CommonTagTask extends BaseAsyncTask<String, Integer, CommonTagBean> {
    private String tag;

    public CommonTagTask(AsyncCallback<CommonTagBean> callback, String tag) {
        super(callback);
        this.tag = tag;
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
    protected CommonTagBean doInBackground(String... params) {
        ApiResponse response = ServerConfig.getCommonTag(tag);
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
            CommonTagBean result = new Gson().fromJson(response.data, CommonTagBean.class);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
