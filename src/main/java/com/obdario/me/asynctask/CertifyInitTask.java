package com.obdario.me.asynctask;

import com.google.gson.Gson;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import org.json.JSONObject;

/**
 * Face verification with the real-name service: action "init" (with the device meta info) gets a certify id to scan with, "select" asks the result of a finished scan.
 * The answer is read into com.obdario.me.model.result.AliYunVerifyResult; an answer whose errno is not 0 ends in onError with that errno
 * and the answer's content.
 */
public class CertifyInitTask extends BaseAsyncTask<String, Integer, com.obdario.me.model.result.AliYunVerifyResult> {
    private String action;
    private String realName;
    private String idCardNumber;
    private String metaInfo;
    private String certifyId;
    private String authFrom;

    public CertifyInitTask(AsyncCallback<com.obdario.me.model.result.AliYunVerifyResult> callback, String action, String realName, String idCardNumber, String metaInfo, String certifyId, String authFrom) {
        super(callback);
        this.action = action;
        this.realName = realName;
        this.idCardNumber = idCardNumber;
        this.metaInfo = metaInfo;
        this.certifyId = certifyId;
        this.authFrom = authFrom;
    }

    /** Starts the request. */
    public void startTask() {
        execute();
    }

    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected com.obdario.me.model.result.AliYunVerifyResult doInBackground(String... params) {
        ApiResponse response = ServerConfig.certifyFace(action, realName, idCardNumber, metaInfo, certifyId, authFrom);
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
            return new Gson().fromJson(response.data, com.obdario.me.model.result.AliYunVerifyResult.class);
        } catch (Exception e) {
            return null;
        }
    }
}
