package com.obdario.live.asynctask;

import android.os.AsyncTask;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server the user left the call's room. params: room id.
 * The answer goes to the callback's onTaskResult with the request code, under "resultStr"
 * (the answer's body, or "" when the request failed).
 */
public class LiveRoomExitTask extends AsyncTask<String, Integer, Map<String, Object>> {
    private final WeakReference<ChatEventCallback> callbackRef;
    private final int requestCode;
    private final String callId;

    public LiveRoomExitTask(ChatEventCallback callback, int requestCode, String callId) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = requestCode;
        this.callId = callId == null ? "" : callId;
    }

    /** Starts the request on the thread pool. */
    public void startTask(String... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        Map<String, Object> map = new HashMap<>();
        ApiResponse response = ServerConfig.exitLiveRoom(param(params, 0), callId);
        String body = response != null && response.success && response.code == 200 && response.data != null ? response.data : "";
        map.put("resultStr", body);
        return map;
    }

    @Override
    protected void onPostExecute(Map<String, Object> map) {
        ChatEventCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onTaskResult(requestCode, map);
        }
    }
}
