package com.obdario.chat.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.obdario.common.util.CommonUtils;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the chat's requests that answer a screen by event code: the request runs off the main thread and
 * its result map reaches the ChatEventCallback's result methods (onTaskResult and the others it overrides) on the
 * main thread, unless the screen has gone. A failed request still answers, with "errno" -1.
 */
abstract class ChatEventTask extends AsyncTask<String, Void, Map<String, Object>> {
    private final WeakReference<ChatEventCallback> callbackRef;
    private final int event;

    ChatEventTask(ChatEventCallback callback, int event) {
        this.callbackRef = new WeakReference<>(callback);
        this.event = event;
    }

    /** Starts the request with these params on the shared pool. */
    public void start(String[] params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    static String param(String[] params, int i) {
        return params != null && params.length > i && params[i] != null ? params[i] : "";
    }

    /** Posts the request and puts the answer into a map: "errno", "content", "data" (JSON text) and "result". */
    static Map<String, Object> request(String path, ApiModels.ParamBuilder body) {
        Map<String, Object> map = new HashMap<>();
        ApiModels.ApiResponse response = ServerConfig.post(path, body);
        JSONObject json = response != null && response.success ? CommonUtils.parseJson(response.data) : null;
        if (json == null) {
            map.put("errno", -1);
            map.put("content", "");
            return map;
        }
        map.put("errno", json.optInt("errno", 0));
        map.put("content", json.optString("content", ""));
        JSONObject data = json.optJSONObject("data");
        map.put("data", data == null ? "" : data.toString());
        map.put("result", response.data);
        return map;
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
        ChatEventCallback callback = callbackRef.get();
        if (callback == null || result == null) {
            return;
        }
        if (callback instanceof Activity && (((Activity) callback).isFinishing() || ((Activity) callback).isDestroyed())) {
            return;
        }
        callback.onTaskResult(event, result);
    }
}
