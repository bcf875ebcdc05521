/*
 * Makes one ServerConfig.getCpTags call in the background for the couple id and filter map given
 * at construction, then checks the answer in two stages. The transport result must first be a
 * successful HTTP 200 with a non-empty body. After that, the body's errno decides between
 * recording an ErrorItem through setError and converting the whole body with Gson.
 */
package com.obdario.couple.asynctask;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Loads the tag options of a couple space with the given filters.
 * The answer is read into com.obdario.me.model.bean.CommonTagBean; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class CommonTagRequest extends BaseAsyncTask<String, Integer, com.obdario.me.model.bean.CommonTagBean> {
    private String cpId = "";
    /**
     * The constructor stores the caller's map itself, not a copy, so entries the caller changes
     * before the task runs are the ones getCpTags receives.
     */
    private java.util.HashMap<String, String> tagParams;

    public CommonTagRequest(AsyncCallback<com.obdario.me.model.bean.CommonTagBean> callback, String cpId, java.util.HashMap<String, String> tagParams) {
        super(callback);
        this.cpId = cpId;
        this.tagParams = tagParams;
    }

    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected com.obdario.me.model.bean.CommonTagBean doInBackground(String... params) {
        ApiResponse response = ServerConfig.getCpTags(cpId, tagParams);
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            // optInt gives 0 when errno is missing, so a body such as {"data":{}} counts as
            // success and goes on to Gson.
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                // The message comes from content, then msg, then an empty string:
                // {"errno":7,"msg":"busy"} gives ErrorItem(7, "busy").
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg"))));
                return null;
            }
            return new Gson().fromJson(response.data, com.obdario.me.model.bean.CommonTagBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
