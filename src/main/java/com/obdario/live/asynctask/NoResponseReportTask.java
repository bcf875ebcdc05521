package com.obdario.live.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports a call that the called user didn't answer.
 * params: caller's user id, room id, called user id, scene ("private"), type ("video" or "video_match").
 * The answer goes to the callback's onTaskResult with the request code 103, under "resultStr"
 * (the answer's body, or "" when the request failed).
 */
public class NoResponseReportTask extends AsyncTask<String, Integer, Map<String, Object>> {
    private final WeakReference<ChatEventCallback> callbackRef;
    private final int requestCode;
    private final String callId;

    public NoResponseReportTask(Context context, ChatEventCallback callback, String callId) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = 103;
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
        ApiResponse response = ServerConfig.reportNoResponse(callId, param(params, 0), param(params, 1), param(params, 2),
                param(params, 3), param(params, 4));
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
