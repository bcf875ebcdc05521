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
 * Measures the fit degree with a user: from the answers given (birthday, work country, the user's
 * choice, location), or at once with a type ("quick_do").
 * The answer is read into FitDegreeMeasureResult; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class FitDegreeSubmitTask extends BaseAsyncTask<String, Integer, FitDegreeMeasureResult> {
    private String userId;
    private String inputBirthday;
    private String workCountry;
    private boolean userChoice;
    private String latitude;
    private String longitude;
    private String type;

    public FitDegreeSubmitTask(AsyncCallback<FitDegreeMeasureResult> callback, String userId, String inputBirthday,
                               String workCountry, boolean userChoice, String latitude, String longitude) {
        super(callback);
        this.userId = userId;
        this.inputBirthday = inputBirthday;
        this.workCountry = workCountry;
        this.userChoice = userChoice;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** The quick measurement of a type ("quick_do"). */
    public FitDegreeSubmitTask(AsyncCallback<FitDegreeMeasureResult> callback, String userId, String type) {
        super(callback);
        this.userId = userId;
        this.type = type == null ? "" : type;
    }

    @Override
    protected FitDegreeMeasureResult doInBackground(String... params) {
        ApiResponse response = (type != null ? ServerConfig.submitFitDegree(userId, type)
                : ServerConfig.submitFitDegree(userId, inputBirthday, workCountry, userChoice, latitude, longitude));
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
            FitDegreeMeasureResult result = new Gson().fromJson(response.data, FitDegreeMeasureResult.class);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
