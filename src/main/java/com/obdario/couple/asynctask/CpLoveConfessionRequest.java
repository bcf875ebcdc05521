/*
 * Calls ServerConfig.getCpLoveConfession with the id captured at construction and ignores
 * doInBackground's params. Failed transport answers are filtered out first. Errno is then read
 * from the body, and Gson maps that body only when errno is 0 or absent.
 */
package com.obdario.couple.asynctask;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Loads the love confession page of a couple space.
 * The answer is read into com.obdario.cp.bean.result.CpLoveConfessionResult; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class CpLoveConfessionRequest extends BaseAsyncTask<String, Integer, com.obdario.cp.bean.result.CpLoveConfessionResult> {
    private String cpId = "";

    public CpLoveConfessionRequest(AsyncCallback<com.obdario.cp.bean.result.CpLoveConfessionResult> callback, String cpId) {
        super(callback);
        // The constructor always overwrites the empty default, so a null id is kept as null and
        // passed on.
        this.cpId = cpId;
    }

    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected com.obdario.cp.bean.result.CpLoveConfessionResult doInBackground(String... params) {
        ApiResponse response = ServerConfig.getCpLoveConfession(cpId);
        // Each of these cases returns null without recording an ErrorItem.
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                // The message is content, else msg, else empty: {"errno":5,"msg":"x"} gives
                // ErrorItem(5, "x").
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg"))));
                return null;
            }
            return new Gson().fromJson(response.data, com.obdario.cp.bean.result.CpLoveConfessionResult.class);
        } catch (Exception e) {
            // A body that is not a JSON object, or that Gson cannot map, also ends here with null
            // and no error item.
            return null;
        }
    }
}
