/*
 * Follows the same flow as ChatInfoAsyncTask with two posted user ids and an event code chosen at
 * construction, which onPostExecute passes back unchanged.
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
 * Loads the relation of two users for the chat (params: [myUserId, otherUserId]); the answer goes to the screen as
 * "resultStr" (JSON text) under the event the screen chose.
 */
public class ChatUserInfoTask extends AsyncTask<String, Void, String> {

    public static final String PATH = "/chat_user_info.php";

    private final WeakReference<ChatEventCallback> callbackRef;
    private final int event;

    public ChatUserInfoTask(ChatEventCallback callback, int event) {
        this.callbackRef = new WeakReference<>(callback);
        this.event = event;
    }

    /**
     * Starts on the shared pool through executeTask, so it runs alongside other tasks rather than
     * queued behind them.
     */
    public void start(String[] params) {
        executeTask(params);
    }

    @Override
    protected String doInBackground(String... params) {
        ApiModels.ApiResponse response = ServerConfig.post(PATH, new ApiModels.ParamBuilder()
                .add("userid", AccostInfoTask.param(params, 0)).add("touserid", AccostInfoTask.param(params, 1)));
        // Null when there is no response, it is not ok or its text is no JSON, which onPostExecute
        // then drops.
        return response != null && response.isOk() && CommonUtils.parseJson(response.data) != null ? response.data : null;
    }

    @Override
    protected void onPostExecute(String result) {
        ChatEventCallback callback = callbackRef.get();
        if (callback == null || result == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("resultStr", result);
        // The map key here is "resultStr", not the "result" that ChatInfoAsyncTask uses, so the
        // screen must read the key matching the task.
        callback.onTaskResult(event, data);
    }
}
