/*
 * Asks ServerConfig.getHeartList for the list picked by keyId and type, both fixed at construction
 * and passed on as given, null included. The body goes through a JSONObject errno check before
 * Gson reads it into a HeartListDataBean, so a refusal never yields a list.
 */
package com.obdario.me.asynctask;

import com.google.gson.Gson;
import com.obdario.me.model.bean.HeartListDataBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Loads the heart (boom) list of a type.
 * The answer is read into HeartListDataBean; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class HeartListTask extends BaseAsyncTask<String, Integer, HeartListDataBean> {
    private String keyId;
    private String type;

    public HeartListTask(AsyncCallback<HeartListDataBean> callback, String keyId, String type) {
        super(callback);
        this.keyId = keyId;
        this.type = type;
    }

    @Override
    protected HeartListDataBean doInBackground(String... params) {
        ApiResponse response = ServerConfig.getHeartList(keyId, type);
        // Transport failures return null without setError, so they carry no errno or message.
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            int errno = json.optInt("errno", 0);
            // Any nonzero errno, negative included, counts as a refusal; the message comes from
            // content, else msg, else an empty string.
            if (errno != 0) {
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg"))));
                return null;
            }
            HeartListDataBean result = new Gson().fromJson(response.data, HeartListDataBean.class);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
