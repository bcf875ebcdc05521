/*
 * Runs ServerConfig.getRechargePopup for one id on the task's background thread and maps the JSON
 * reply into a GetRechargePopupBean, returning null on any failure.
 */
package com.obdario.recharge.task;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Loads the recharge popup (products and text) of an id.
 * The answer is read into com.obdario.pay.model.GetRechargePopupBean; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class RechargePopupRequest extends BaseAsyncTask<String, Integer, com.obdario.pay.model.GetRechargePopupBean> {
    /**
     * The id sent to the server. A null given to the constructor is passed on unchanged.
     */
    private String popupId = "";

    public RechargePopupRequest(AsyncCallback<com.obdario.pay.model.GetRechargePopupBean> callback, String popupId) {
        super(callback);
        this.popupId = popupId;
    }

    /**
     * Returns params[index], or "" when the array is null, too short, or holds null at that
     * position.
     */
    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected com.obdario.pay.model.GetRechargePopupBean doInBackground(String... params) {
        ApiResponse response = ServerConfig.getRechargePopup(popupId);
        // A transport failure, a non-200 code or an empty body returns null without setting an
        // error.
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            // A missing errno counts as 0, which is success.
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                // The error text is content, else msg, else "" (the default of optString).
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg"))));
                return null;
            }
            return new Gson().fromJson(response.data, com.obdario.pay.model.GetRechargePopupBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
