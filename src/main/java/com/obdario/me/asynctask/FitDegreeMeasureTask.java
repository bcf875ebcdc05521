/*
 * Sends the one user id given at construction to ServerConfig.getFitDegreeMeasure and maps the
 * body to a FitDegreeMeasureResult; doInBackground does not read its arguments. Only a body whose
 * errno is 0 or absent reaches Gson, and transport failures and unparsable JSON both come back as
 * a null result with no error set.
 */
package com.obdario.me.asynctask;

import com.google.gson.Gson;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Loads the last fit-degree measurement with a user.
 * The answer is read into FitDegreeMeasureResult; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class FitDegreeMeasureTask extends BaseAsyncTask<String, Integer, FitDegreeMeasureResult> {
    private String userId;

    public FitDegreeMeasureTask(AsyncCallback<FitDegreeMeasureResult> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected FitDegreeMeasureResult doInBackground(String... params) {
        ApiResponse response = ServerConfig.getFitDegreeMeasure(userId);
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                // The message prefers the body's content and falls back to msg; with neither key,
                // org.json's optString yields an empty string. Example: {"errno":5,"msg":"busy"}
                // gives ErrorItem(5, "busy").
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg"))));
                return null;
            }
            FitDegreeMeasureResult result = new Gson().fromJson(response.data, FitDegreeMeasureResult.class);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
