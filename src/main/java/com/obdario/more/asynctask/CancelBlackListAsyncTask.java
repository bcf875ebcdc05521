package com.obdario.more.asynctask;

import android.os.AsyncTask;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Unblocks a user (keeps them in the list as unblocked). params: user id. The map holds "suc" (Boolean).
 * The answer goes to the callback's onTaskResult with the request code, under "resultStr"
 * (the answer's body, or "" when the request failed).
 */
public class CancelBlackListAsyncTask extends AsyncTask<String, Integer, Map<String, Object>> {
    private final WeakReference<ChatEventCallback> callbackRef;
    private final int requestCode;

    public CancelBlackListAsyncTask(ChatEventCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = 3;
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
        ApiResponse response = ServerConfig.cancelBlackList(param(params, 0));
        String body = response != null && response.success && response.code == 200 && response.data != null ? response.data : "";
        map.put("resultStr", body);
        boolean ok = false;
        try {
        ok = body.length() > 0 && new org.json.JSONObject(body).optInt("errno", -1) == 0;
        } catch (Exception e) {
        ok = false;
        }
        map.put("suc", ok);
        map.put("userid", param(params, 0));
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
