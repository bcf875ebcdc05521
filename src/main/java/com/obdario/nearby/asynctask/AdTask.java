package com.obdario.nearby.asynctask;

import com.google.gson.Gson;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the ad (banner) of a place of the app. Params: [position]. The answer goes back to the callback under the
 * task id as "adInfo" (the parsed AdInfo, null when there is none) and "resultStr" (the raw answer).
 */
public class AdTask extends AsyncTask<String, Integer, String> {
    /** Task id used when the caller gives none. */
    public static final int DEFAULT_ID = 11;

    private final WeakReference<ChatEventCallback> callbackRef;
    private final int taskId;

    public AdTask(ChatEventCallback callback) {
        this(callback, DEFAULT_ID);
    }

    public AdTask(ChatEventCallback callback, int taskId) {
        this.callbackRef = new WeakReference<>(callback);
        this.taskId = taskId;
    }

    @Override
    protected String doInBackground(String... params) {
        ApiModels.ApiResponse response = ServerConfig.post("/ad_info.php", new ApiModels.ParamBuilder()
                .add("position", params != null && params.length > 0 ? params[0] : ""));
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
        AdInfo info = null;
        if (result != null && result.length() > 0) {
            try {
                info = new Gson().fromJson(result, AdInfo.class);
            } catch (RuntimeException e) {
                info = null;
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("adInfo", info);
        data.put("resultStr", result);
        callback.onTaskResult(taskId, data);
    }

    /** Runs the task with these parameters (on the thread pool). */
    public void startTask(String[] params) {
        executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
