package com.obdario.view.asynctask;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.view.model.bean.RemakeIntimacyBean;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Asks whether the intimacy name with a user may be changed. Started with startTask().
 * The answer is read into RemakeIntimacyBean; an answer whose errno is not 0 ends in onError with that errno,
 * the answer's content and the answer as a RemakeIntimacyBean (its data: the dialog to show).
 */
public class RemakeIntimacyTask extends BaseAsyncTask<Void, Integer, RemakeIntimacyBean> {
    private String userId;

    public RemakeIntimacyTask(AsyncCallback<RemakeIntimacyBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    public void startTask(Void... params) {
        execute(params);
    }

    private static RemakeIntimacyBean parse(String body) {
        try {
            return new Gson().fromJson(body, RemakeIntimacyBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected RemakeIntimacyBean doInBackground(Void... params) {
        ApiResponse response = ServerConfig.remakeIntimacy(userId);
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg")), parse(response.data)));
                return null;
            }
            RemakeIntimacyBean result = new Gson().fromJson(response.data, RemakeIntimacyBean.class);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
