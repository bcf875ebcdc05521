/*
 * Sends the user id fixed at construction to ServerConfig.openFitDegreeBest and maps the body to a
 * FitDegreeOpenBestResult; the arguments passed to execute are not read. The body is first parsed
 * as a JSONObject to check errno, then parsed again by Gson, so a successful answer costs two
 * parses of the same string.
 */
package com.obdario.me.asynctask;

import com.google.gson.Gson;
import com.obdario.me.model.result.FitDegreeOpenBestResult;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Opens the best fit-degree result with a user.
 * The answer is read into FitDegreeOpenBestResult; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class FitDegreeOpenBestTask extends BaseAsyncTask<String, Integer, FitDegreeOpenBestResult> {
    private String userId;

    public FitDegreeOpenBestTask(AsyncCallback<FitDegreeOpenBestResult> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected FitDegreeOpenBestResult doInBackground(String... params) {
        ApiResponse response = ServerConfig.openFitDegreeBest(userId);
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            // Errno decides the outcome: 0 or missing goes on to Gson, and anything else reports
            // the error and returns null. A body such as {"errno":0} with no other fields still
            // yields a result object whose fields keep Gson's defaults.
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg"))));
                return null;
            }
            FitDegreeOpenBestResult result = new Gson().fromJson(response.data, FitDegreeOpenBestResult.class);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
