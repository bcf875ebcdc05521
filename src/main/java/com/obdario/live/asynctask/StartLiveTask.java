package com.obdario.live.asynctask;

import android.os.AsyncTask;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens a live room (anchor: params user id, title, cover, location, type) or, given a room id, asks for that room's state.
 * The answer goes to the callback's onTaskResult with the request code, under "resultStr"
 * (the answer's body, or "" when the request failed).
 */
public class StartLiveTask extends AsyncTask<String, Integer, Map<String, Object>> {
    private final WeakReference<ChatEventCallback> callbackRef;
    private final int requestCode;
    private String roomId = "";
    private String from = "";
    private String liveModel = "";

    public StartLiveTask(android.content.Context context, ChatEventCallback callback, String from, String liveModel) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = 101;
        this.from = from;
        this.liveModel = liveModel;
    }

    public StartLiveTask(ChatEventCallback callback, String roomId, String from) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = 106;
        this.roomId = roomId;
        this.from = from;
    }

    /** Starts the request on the thread pool. */
    public void executeTask(String... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        Map<String, Object> map = new HashMap<>();
        ApiResponse response = roomId != null && roomId.length() > 0 ? ServerConfig.getLiveRoomState(roomId) : ServerConfig.startLive(param(params, 0), param(params, 1), param(params, 2), param(params, 3), param(params, 4), liveModel);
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
