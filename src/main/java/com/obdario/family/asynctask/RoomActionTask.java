package com.obdario.family.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * An action on a family or chat room, sent with its parameters in order (p0, p1...): 1 load the family
 * [familyId, loadMode], 2 apply to join [familyId, reason], 3 check in [familyId], 4 quit [familyId, reason],
 * 9 a member action [familyId or user, event, action, content], 84 room init [familyId], 85 may I join [familyId].
 * The server's answer goes back to the callback as "resultStr" under the action code; "flag" carries the
 * caller's third argument (whether the action shows its result to the user).
 */
public class RoomActionTask extends AsyncTask<String, Integer, String> {
    private final WeakReference<ChatEventCallback> callbackRef;
    private final int action;
    private final boolean flag;

    public RoomActionTask(ChatEventCallback callback, int action) {
        this(callback, action, true);
    }

    public RoomActionTask(ChatEventCallback callback, int action, boolean flag) {
        this.callbackRef = new WeakReference<>(callback);
        this.action = action;
        this.flag = flag;
    }

    @Override
    protected void onPreExecute() {
        ChatEventCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onTaskStart(action, new HashMap<String, Object>());
        }
    }

    @Override
    protected String doInBackground(String... params) {
        ApiModels.ParamBuilder builder = new ApiModels.ParamBuilder().add("action", action);
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                builder.add("p" + i, params[i] == null ? "" : params[i]);
            }
        }
        ApiModels.ApiResponse response = ServerConfig.post("/family_action.php", builder);
        if (response == null || !response.success) {
            return null;
        }
        return response.data;
    }

    @Override
    protected void onPostExecute(String result) {
        ChatEventCallback callback = callbackRef.get();
        if (callback == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("resultStr", result);
        data.put("flag", flag);
        callback.onTaskResult(action, data);
    }

    /** Runs the task with these parameters (on the thread pool). */
    public void startTask(String[] params) {
        executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
