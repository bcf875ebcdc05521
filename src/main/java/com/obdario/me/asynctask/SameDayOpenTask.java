package com.obdario.me.asynctask;

import com.google.gson.Gson;
import com.obdario.me.model.bean.SameDayOpenBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Opens what the signed-in user and a user did on the same day.
 * The answer is read into SameDayOpenBean; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class SameDayOpenTask extends BaseAsyncTask<Void, Integer, SameDayOpenBean> {
    private String userId;

    public SameDayOpenTask(AsyncCallback<SameDayOpenBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected SameDayOpenBean doInBackground(Void... params) {
        ApiResponse response = ServerConfig.openSameDay(userId);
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
            SameDayOpenBean result = new Gson().fromJson(response.data, SameDayOpenBean.class);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
