/*
 * Sends the key id and url to the server's verification submit call on a background thread and
 * returns the parsed BaseBean through BaseAsyncTask's callback. There are two kinds of failure. A
 * missing, unsuccessful or empty response, or a body that isn't JSON, simply returns null. A
 * non-zero errno first records an ErrorItem through setError and then returns null.
 */
package com.obdario.me.asynctask;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import org.json.JSONObject;

/**
 * Submits a verification.
 * The answer is read into BaseBean; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class AuthSubmitTask extends BaseAsyncTask<Void, Integer, BaseBean> {
    private String keyId;
    private String url;

    public AuthSubmitTask(AsyncCallback<BaseBean> callback, String keyId, String url) {
        super(callback);
        this.keyId = keyId;
        this.url = url;
    }

    @Override
    protected BaseBean doInBackground(Void... params) {
        ApiResponse response = ServerConfig.submitAuthVerify(keyId, url);
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                // The message comes from content and falls back to msg. With errno 5 and a body
                // holding only a msg of "x", the error carries 5 and "x".
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg"))));
                return null;
            }
            BaseBean result = new Gson().fromJson(response.data, BaseBean.class);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
