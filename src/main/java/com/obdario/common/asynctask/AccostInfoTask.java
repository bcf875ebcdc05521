package com.obdario.common.asynctask;

import com.google.gson.Gson;
import com.obdario.common.util.CommonUtils;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.live.entity.AccostInfo;
import com.obdario.network.api.ApiModels;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the greeting (gift and message) the user would send to another user from a place of the app. Params:
 * [userId, giftId, msgId, scene]. The greeting is kept (CommonUtils.getAccostInfo) and handed to the screen as
 * "accostInfo" under {@link #EVENT_ACCOST_INFO}.
 */
public class AccostInfoTask extends AsyncTask<String, Void, AccostInfo> {

    public static final String PATH = "/accost_info.php";
    /** The event the answer is handed over with (the photo screen's code). */
    public static final int EVENT_ACCOST_INFO = 111;

    private final WeakReference<ChatEventCallback> callbackRef;
    private final int event;

    public AccostInfoTask(ChatEventCallback callback) {
        this(callback, EVENT_ACCOST_INFO);
    }

    public AccostInfoTask(ChatEventCallback callback, int event) {
        this.callbackRef = new WeakReference<>(callback);
        this.event = event;
    }

    /** Asks for the greeting to userId from scene; null when there is none or the request failed. */
    static AccostInfo load(String userId, String giftId, String msgId, String scene) {
        JSONObject json = CommonUtils.request(PATH, new ApiModels.ParamBuilder()
                .add("touserid", userId == null ? "" : userId)
                .add("giftid", giftId == null ? "" : giftId)
                .add("msgid", msgId == null ? "" : msgId)
                .add("scene", scene == null ? "" : scene));
        if (json == null || json.optInt("errno", 0) != 0) {
            return null;
        }
        JSONObject data = json.optJSONObject("data");
        try {
            AccostInfo info = new Gson().fromJson((data != null ? data : json).toString(), AccostInfo.class);
            if (info != null) {
                CommonUtils.saveAccostInfo(info);
            }
            return info;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String param(String[] params, int i) {
        return params != null && params.length > i && params[i] != null ? params[i] : "";
    }

    @Override
    protected AccostInfo doInBackground(String... params) {
        return load(param(params, 0), param(params, 1), param(params, 2), param(params, 3));
    }

    @Override
    protected void onPostExecute(AccostInfo info) {
        ChatEventCallback callback = callbackRef.get();
        if (callback == null || info == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("accostInfo", info);
        callback.onTaskResult(event, data);
    }
}
