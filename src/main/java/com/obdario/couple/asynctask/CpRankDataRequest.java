/*
 * Fetches one ranking page through ServerConfig.getCpRankData, passing the id, type, category and
 * page fixed in the constructor, in that order. doInBackground's own params are not read.
 * Transport failures and error bodies both yield null, and Gson maps the body only when errno is 0
 * or there is no errno at all.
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
 * Loads a page of a couple ranking of a type and category.
 * The answer is read into com.obdario.cp.bean.result.CpRankDataResult; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class CpRankDataRequest extends BaseAsyncTask<String, Integer, com.obdario.cp.bean.result.CpRankDataResult> {
    private String cpId = "";
    private String type = "";
    private int category;
    /**
     * Nothing here checks the range of category or page, so a page of 0 or below goes to the
     * server unchanged.
     */
    private int page;

    public CpRankDataRequest(AsyncCallback<com.obdario.cp.bean.result.CpRankDataResult> callback, String cpId, String type, int category, int page) {
        super(callback);
        this.cpId = cpId;
        this.type = type;
        this.category = category;
        this.page = page;
    }

    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected com.obdario.cp.bean.result.CpRankDataResult doInBackground(String... params) {
        ApiResponse response = ServerConfig.getCpRankData(cpId, type, category, page);
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            // optInt falls back to 0, so a body without an errno key is treated as a success.
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg"))));
                return null;
            }
            // Gson reads the raw string a second time rather than the JSONObject built above.
            return new Gson().fromJson(response.data, com.obdario.cp.bean.result.CpRankDataResult.class);
        } catch (Exception e) {
            return null;
        }
    }
}
