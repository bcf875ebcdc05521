/*
 * Sends a recorded voice file and its length to the server, and turns the JSON answer into the
 * callback's result. doInBackground makes the upload call, parses the body, and picks one of three
 * outcomes: an answer that cannot be used becomes a network error, a non-zero errno becomes an
 * error item, and anything else returns the nested data object.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.CommonUtils;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

import org.json.JSONObject;

/**
 * Uploads a recorded voice signature (multipart "file", its length in seconds as "time"); the answer's data (the
 * stored signsound, signsoundtime and signsoundstatus) goes to onSuccess.
 */
public class SignSoundUploadTask extends BaseAsyncTask<String, Void, JSONObject> {

    public static final String PATH = "/signsound_upload.php";

    private final String filePath;
    private final String time;

    public SignSoundUploadTask(String filePath, String time, AsyncCallback<JSONObject> callback) {
        super(callback);
        this.filePath = filePath;
        this.time = time == null ? "" : time;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        ApiModels.ApiResponse response = ServerConfig.upload(PATH, filePath, new ApiModels.ParamBuilder().add("time", time));
        JSONObject json = response != null && response.isOk() ? CommonUtils.parseJson(response.data) : null;
        // A null response, a response that is not OK and a body that does not parse all end here,
        // so the callback cannot tell them apart.
        if (json == null) {
            setError(ErrorItem.networkError());
            return null;
        }
        // A missing errno counts as 0. For example, {"errno":3,"content":"x"} gives ErrorItem(3,
        // "x").
        if (json.optInt("errno", 0) != 0) {
            setError(new ErrorItem(json.optInt("errno"), json.optString("content", "")));
            return null;
        }
        // optJSONObject returns null when "data" is missing or is not an object, so success can
        // still hand back null.
        return json.optJSONObject("data");
    }
}
