/*
 * Fetches one ring's details on a background thread through ServerConfig.getRingInfo, using the
 * six values fixed at construction, and parses the body into a RingInfoDataBean. A failed, non-200
 * or empty response, a body that is not JSON, and a Gson failure all end in null. A non-zero errno
 * also records an ErrorItem through setError before returning null.
 */
package com.obdario.ringmodule.asynctask;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Loads a ring's details (and its order) for the ring screen.
 * The answer is read into com.obdario.ring.entity.RingInfoDataBean; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class RingInfoFetchTask extends BaseAsyncTask<String, Integer, com.obdario.ring.entity.RingInfoDataBean> {
    private String type;
    private String oid;
    private String rid;
    private String oidA;
    private String oidB;
    private String fromType;

    public RingInfoFetchTask(AsyncCallback<com.obdario.ring.entity.RingInfoDataBean> callback, String type, String oid, String rid, String oidA, String oidB, String fromType) {
        super(callback);
        this.type = type;
        this.oid = oid;
        this.rid = rid;
        this.oidA = oidA;
        this.oidB = oidB;
        this.fromType = fromType;
    }

    private static String param(String[] params, int index) {
        // Returns params[index], or "" when the array is null, too short, or holds null at that
        // index.
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected com.obdario.ring.entity.RingInfoDataBean doInBackground(String... params) {
        // The request is built only from the constructor's fields; the varargs params play no part
        // in it.
        ApiResponse response = ServerConfig.getRingInfo(type, oid, rid, oidA, oidB, fromType);
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            // A missing errno key counts as 0, so a body without one is treated as success and
            // parsed.
            int errno = json.optInt("errno", 0);
            if (errno != 0) {
                // The message comes from content, falls back to msg, and is "" when neither key
                // exists, as JSONObject.optString returns "" for a missing key.
                setError(new ErrorItem(errno, json.optString("content", json.optString("msg"))));
                return null;
            }
            return new Gson().fromJson(response.data, com.obdario.ring.entity.RingInfoDataBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
