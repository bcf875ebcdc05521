/*
 * Builds the fit-degree request from the two ids fixed at construction and sends it through
 * ServerConfig.getFitDegreeIndex on the background thread; the arguments passed to execute are not
 * read. The body is parsed twice: first as a JSONObject only to read errno, then by Gson into a
 * FitDegreeIndexResult.
 */
package com.obdario.me.asynctask;

import com.google.gson.Gson;
import com.obdario.me.model.result.FitDegreeIndexResult;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Loads the fit-degree page of the signed-in user with another user.
 * The answer is read into FitDegreeIndexResult; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class FitDegreeIndexTask extends BaseAsyncTask<String, Integer, FitDegreeIndexResult> {
    private String userId;
    private String otherId;

    public FitDegreeIndexTask(AsyncCallback<FitDegreeIndexResult> callback, String userId, String otherId) {
        super(callback);
        this.userId = userId;
        this.otherId = otherId;
    }

    @Override
    protected FitDegreeIndexResult doInBackground(String... params) {
        ApiResponse response = ServerConfig.getFitDegreeIndex(userId, otherId);
        // A missing response, a failed or non-200 call, or an empty body returns null without
        // calling setError, so these cases carry no errno or message.
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            // A body with no errno, or one whose errno cannot be read as a number, counts as 0 and
            // goes on as a success.
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg"))));
                return null;
            }
            FitDegreeIndexResult result = new Gson().fromJson(response.data, FitDegreeIndexResult.class);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
