package com.obdario.live.asynctask;

import android.os.AsyncTask;

import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the server's module configuration for the screen that asks (what to open or show on
 * it). The answer goes to the callback's onTaskResult with the request id, under "resultStr"
 * (the answer's body, "" when the request failed).
 */
public class ModuleConfigTask extends AsyncTask<String, Integer, Map<String, Object>> {
    private final WeakReference<ChatEventCallback> callbackRef;
    private final int requestId;

    public ModuleConfigTask(ChatEventCallback callback, int requestId) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestId = requestId;
    }

    /** Starts the request on the thread pool. execute params: optionally the module name. */
    public void executeTask(String... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        String module = params != null && params.length > 0 && params[0] != null ? params[0] : "";
        ApiModels.ApiResponse response = ServerConfig.post("/module_config.php", new ApiModels.ParamBuilder().add("module", module));
        Map<String, Object> map = new HashMap<>();
        map.put("resultStr", response != null && response.success && response.code == 200 && response.data != null ? response.data : "");
        return map;
    }

    @Override
    protected void onPostExecute(Map<String, Object> map) {
        ChatEventCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onTaskResult(requestId, map);
        }
    }
}
