package com.obdario.live.asynctask;

import android.os.AsyncTask;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads a user's live information for the room (source tag, room). params: user id, source, room id.
 * The answer goes to the callback's onTaskResult with the request code, under "resultStr"
 * (the answer's body, or "" when the request failed).
 */
public class LoadLiveInfoTask extends AsyncTask<String, Integer, Map<String, Object>> {
    private final WeakReference<ChatEventCallback> callbackRef;
    private final int requestCode;
    private android.content.Context context;

    public LoadLiveInfoTask(android.content.Context context, ChatEventCallback callback) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = 107;
    }

    /** Starts the request on the thread pool. */
    public void executeTask(String... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    /** Puts the answer's top-level fields, and those of its "data" object, into the map. */
    private static void putJson(Map<String, Object> map, String body) {
        try {
            org.json.JSONObject json = new org.json.JSONObject(body);
            java.util.Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
            org.json.JSONObject data = json.optJSONObject("data");
            if (data != null) {
                java.util.Iterator<String> dataKeys = data.keys();
                while (dataKeys.hasNext()) {
                    String key = dataKeys.next();
                    if (!map.containsKey(key)) {
                        map.put(key, data.get(key));
                    }
                }
            }
        } catch (Exception e) {
            map.put("error", e.getMessage());
        }
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        Map<String, Object> map = new HashMap<>();
        ApiResponse response = ServerConfig.getUserLiveInfo(param(params, 0), param(params, 1), param(params, 2));
        String body = response != null && response.success && response.code == 200 && response.data != null ? response.data : "";
        map.put("resultStr", body);
        putJson(map, body);
        return map;
    }

    @Override
    protected void onPostExecute(Map<String, Object> map) {
        ChatEventCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onRequestResult(requestCode, map);
        }
    }
}
