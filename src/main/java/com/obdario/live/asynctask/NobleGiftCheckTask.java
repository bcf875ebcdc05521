package com.obdario.live.asynctask;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.live.entity.DialogInfo;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks whether the user may open the noble gift tab. params: tab type. The callback's onDataReceived
 * gets code 1 with "dialogInfo" (the DialogInfo in the answer's data; status "0" means a dialog must
 * be shown first, null when there is no answer) and "type" (the tab type asked about).
 */
public class NobleGiftCheckTask extends AsyncTask<String, Integer, Map<String, Object>> {
    public static final int CODE_CHECK = 1;
    private final WeakReference<ChatEventCallback> callbackRef;

    public NobleGiftCheckTask(ChatEventCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public void executeTask(String... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        String type = params != null && params.length > 0 && params[0] != null ? params[0] : "";
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        ApiResponse response = ServerConfig.checkNobleGift(type);
        if (response != null && response.success && response.code == 200 && response.data != null) {
            try {
                JSONObject json = new JSONObject(response.data);
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    map.put("dialogInfo", new Gson().fromJson(data.toString(), DialogInfo.class));
                }
            } catch (Exception e) {
                map.remove("dialogInfo");
            }
        }
        return map;
    }

    @Override
    protected void onPostExecute(Map<String, Object> map) {
        ChatEventCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onDataReceived(CODE_CHECK, map);
        }
    }
}
