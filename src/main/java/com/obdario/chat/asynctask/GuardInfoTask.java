package com.obdario.chat.asynctask;

import com.google.gson.Gson;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Loads the guardian information between the signed-in user and a user (relation "cp"...).
 * The answer is read into GuardianInfoResult; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class GuardInfoTask extends BaseAsyncTask<String, Integer, GuardianInfoResult> {
    private String userId;
    private String relation;

    public GuardInfoTask(AsyncCallback<GuardianInfoResult> callback, String userId, String relation) {
        super(callback);
        this.userId = userId;
        this.relation = relation;
    }

    @Override
    protected GuardianInfoResult doInBackground(String... params) {
        ApiResponse response = ServerConfig.getGuardInfo(userId, relation);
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
            GuardianInfoResult result = new Gson().fromJson(response.data, GuardianInfoResult.class);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
