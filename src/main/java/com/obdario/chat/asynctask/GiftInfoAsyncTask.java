package com.obdario.chat.asynctask;

import com.google.gson.Gson;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

import org.json.JSONObject;

/**
 * Looks up one gift by its id; start() runs it. The answer (errno 0, data holding the gift) goes
 * to onSuccess; an errno goes to onError with the answer's content.
 */
public class GiftInfoAsyncTask extends BaseAsyncTask<String, Integer, GiftResult> {
    private final String giftId;

    public GiftInfoAsyncTask(String giftId, AsyncCallback<GiftResult> callback) {
        super(callback);
        this.giftId = giftId == null ? "" : giftId;
    }

    /** Starts the lookup on the thread pool. */
    public void start() {
        executeTask(giftId);
    }

    @Override
    protected GiftResult doInBackground(String... params) {
        ApiResponse response = ServerConfig.fetchString(giftId, "");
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
            return new Gson().fromJson(response.data, GiftResult.class);
        } catch (Exception e) {
            return null;
        }
    }
}
