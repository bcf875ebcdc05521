package com.obdario.nearby.asynctask;

import android.os.AsyncTask;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.nearby.model.bean.NearlistRequest;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads a page of nearby users for the search in the request. The map also holds "requestTime" (Long, when the request was made) and "isLocalRefresh". executeTask answers through onRequestResult, startTask through doAfterTask.
 * The answer goes to the callback's onTaskResult with the request code, under "resultStr"
 * (the answer's body, or "" when the request failed).
 */
public class NearbyListTask extends AsyncTask<String, Integer, Map<String, Object>> {
    private final WeakReference<ChatEventCallback> callbackRef;
    private final int requestCode;
    private NearlistRequest request;
    private volatile boolean viaDoAfterTask;

    public NearbyListTask(ChatEventCallback callback, int requestCode, NearlistRequest request) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = requestCode;
        this.request = request;
    }

    /** Starts the request on the thread pool. */
    public void executeTask(String... params) {
        viaDoAfterTask = false;
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /** Same request; the answer goes to the callback's doAfterTask. */
    public void startTask(String... params) {
        viaDoAfterTask = true;
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        Map<String, Object> map = new HashMap<>();
        ApiResponse response = ServerConfig.getNearbyList(request);
        String body = response != null && response.success && response.code == 200 && response.data != null ? response.data : "";
        map.put("resultStr", body);
        map.put("requestTime", request != null ? request.getRequestTime() : 0L);
        map.put("isLocalRefresh", request != null && request.isLocalRefresh());
        return map;
    }

    @Override
    protected void onPostExecute(Map<String, Object> map) {
        ChatEventCallback callback = callbackRef.get();
        if (callback != null) {
            if (viaDoAfterTask) {
                callback.doAfterTask(requestCode, map);
            } else {
                callback.onRequestResult(requestCode, map);
            }
        }
    }
}
