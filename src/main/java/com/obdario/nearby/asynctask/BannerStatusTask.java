package com.obdario.nearby.asynctask;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Asks the state of a nearby banner of a type (status 1: show it). params: banner type.
 * The answer is read into com.obdario.nearby.entity.CheckStatusBean; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class BannerStatusTask extends BaseAsyncTask<String, Integer, com.obdario.nearby.entity.CheckStatusBean> {

    public BannerStatusTask(AsyncCallback<com.obdario.nearby.entity.CheckStatusBean> callback) {
        super(callback);
    }

    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected com.obdario.nearby.entity.CheckStatusBean doInBackground(String... params) {
        ApiResponse response = ServerConfig.getBannerStatus(param(params, 0));
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg"))));
                return null;
            }
            return new Gson().fromJson(response.data, com.obdario.nearby.entity.CheckStatusBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
