/*
 * Runs the cleanup request on a pool thread and passes its result back on the main thread.
 * doInBackground calls ServerConfig.cleanupPk and reduces the answer to one string, and
 * onPostExecute hands that map to the callback if it still exists.
 */
package com.obdario.live.asynctask;

import android.os.AsyncTask;

import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server to clear the anchor's PK state when the live ends. The callback, if any, gets
 * code 105 with "resultStr" (the answer, or "").
 */
public class PkCleanupTask extends AsyncTask<Void, Integer, Map<String, Object>> {
    /**
     * Held weakly so this task does not keep the callback alive; if it has been collected, the
     * result is dropped.
     */
    private final WeakReference<ChatEventCallback> callbackRef;

    public PkCleanupTask(ChatEventCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    /**
     * Uses the shared thread pool rather than the serial default, and like any AsyncTask an
     * instance can be started only once.
     */
    public void executeTask(Void... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @Override
    protected Map<String, Object> doInBackground(Void... params) {
        Map<String, Object> map = new HashMap<>();
        ApiResponse response = ServerConfig.cleanupPk();
        // Any failed check yields "": for example, a response with code 500 or null data.
        String body = response != null && response.success && response.code == 200 && response.data != null ? response.data : "";
        map.put("resultStr", body);
        return map;
    }

    @Override
    protected void onPostExecute(Map<String, Object> map) {
        ChatEventCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onTaskResult(105, map);
        }
    }
}
