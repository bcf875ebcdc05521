package com.obdario.common.asynctask;

import com.google.gson.Gson;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.util.CommonUtils;
import com.obdario.network.api.ApiModels;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

import org.json.JSONObject;

/**
 * Tells the server that the user greeted someone (accost) with a gift and a message, from a place of the app
 * (scene: "likelist", "lightlist", "blog", ...). The answer goes to onSuccess; a refusal (errno not 0, with the
 * server's text) or a network failure to onError.
 */
public class AccostUploadTask extends BaseAsyncTask<String, Void, AccostResult> {

    public static final String PATH = "/accost.php";

    private final String userId;
    private final String giftId;
    private final String msgId;
    private final String scene;

    public AccostUploadTask(String userId, String giftId, String msgId, String scene,
            AsyncCallback<AccostResult> callback) {
        super(callback);
        this.userId = userId;
        this.giftId = giftId;
        this.msgId = msgId;
        this.scene = scene;
    }

    @Override
    protected AccostResult doInBackground(String... params) {
        return send(userId, giftId, msgId, scene, this::setError);
    }

    interface ErrorSink {
        void error(ErrorItem item);
    }

    /** Sends the greeting; null with the error told to the sink when it failed. */
    static AccostResult send(String userId, String giftId, String msgId, String scene, ErrorSink sink) {
        JSONObject json = CommonUtils.request(PATH, new ApiModels.ParamBuilder()
                .add("touserid", nz(userId)).add("giftid", nz(giftId)).add("msgid", nz(msgId)).add("scene", nz(scene)));
        if (json == null) {
            sink.error(ErrorItem.networkError());
            return null;
        }
        int errno = json.optInt("errno", 0);
        if (errno != 0) {
            sink.error(new ErrorItem(errno, json.optString("content", "")));
            return null;
        }
        try {
            AccostResult result = new Gson().fromJson(json.toString(), AccostResult.class);
            return result != null ? result : new AccostResult();
        } catch (RuntimeException e) {
            return new AccostResult();
        }
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
