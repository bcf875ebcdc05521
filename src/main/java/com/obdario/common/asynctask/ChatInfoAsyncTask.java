/*
 * Posts four entries of the caller's array off the main thread and, in onPostExecute, wraps the
 * answer text in a map for the screen's onTaskResult; a failed request tells the screen nothing.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.CommonUtils;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads what the chat screen shows about the partner (relation, intimacy, call prices...). Params: [userId,
 * cpInfo, nickname, source]. The server's answer goes to the screen as "result" (JSON text) under
 * {@link #EVENT}.
 */
public class ChatInfoAsyncTask extends AsyncTask<String, Void, String> {

    public static final String PATH = "/chat_info.php";
    public static final int EVENT = 2104;

    /**
     * Held weakly so a pending request does not keep the screen from being collected.
     */
    private final WeakReference<ChatEventCallback> callbackRef;

    public ChatInfoAsyncTask(ChatEventCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public void startTask(String[] params) {
        executeTask(params);
    }

    @Override
    protected String doInBackground(String... params) {
        ApiModels.ApiResponse response = ServerConfig.post(PATH, new ApiModels.ParamBuilder()
                .add("touserid", AccostInfoTask.param(params, 0)).add("cpinfo", AccostInfoTask.param(params, 1))
                .add("nickname", AccostInfoTask.param(params, 2)).add("from", AccostInfoTask.param(params, 3)));
        // The raw text is returned only when the response is ok and parses as JSON; otherwise
        // null.
        return response != null && response.isOk() && CommonUtils.parseJson(response.data) != null ? response.data : null;
    }

    @Override
    protected void onPostExecute(String result) {
        ChatEventCallback callback = callbackRef.get();
        // Skipped when the screen was already collected or the request failed.
        if (callback == null || result == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("result", result);
        // The fixed EVENT is the code the screen receives together with the map.
        callback.onTaskResult(EVENT, data);
    }
}
