package com.obdario.me.asynctask;

import com.google.gson.Gson;
import com.obdario.me.model.bean.SameDayDoBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Does the same-day action of the signed-in user with a user.
 * The answer is read into SameDayDoBean; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class SameDayDoTask extends BaseAsyncTask<Void, Integer, SameDayDoBean> {
    private String userId;
    private String destUserId;

    public SameDayDoTask(AsyncCallback<SameDayDoBean> callback, String userId, String destUserId) {
        super(callback);
        this.userId = userId;
        this.destUserId = destUserId;
    }

    @Override
    protected SameDayDoBean doInBackground(Void... params) {
        ApiResponse response = ServerConfig.doSameDay(userId, destUserId);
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
            SameDayDoBean result = new Gson().fromJson(response.data, SameDayDoBean.class);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
