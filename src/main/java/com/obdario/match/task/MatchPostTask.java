package com.obdario.match.task;

import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

import org.json.JSONObject;

/**
 * Posts to one match page and reads the answer into the result class; an answer whose errno is
 * not 0 ends in onError with that errno and the answer's content.
 */
abstract class MatchPostTask<R> extends BaseAsyncTask<String, Integer, R> {

    private final Class<R> resultClass;
    private final String path;

    MatchPostTask(String path, Class<R> resultClass, AsyncCallback<R> callback) {
        super(callback);
        this.path = path;
        this.resultClass = resultClass;
    }

    @Override
    protected R doInBackground(String... params) {
        ApiModels.ApiResponse response = ServerConfig.post(path, new ApiModels.ParamBuilder());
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
            return gson.fromJson(response.data, resultClass);
        } catch (Exception e) {
            return null;
        }
    }
}
