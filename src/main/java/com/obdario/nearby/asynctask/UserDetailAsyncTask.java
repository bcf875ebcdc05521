package com.obdario.nearby.asynctask;

import android.os.AsyncTask;
import com.google.gson.Gson;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserInfo;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Loads a user's profile. params: user id, longitude, latitude, source. The map holds "userInfo" (the UserInfo read from the answer's data, or null).
 * The answer goes to the callback's onTaskResult with the request code, under "resultStr"
 * (the answer's body, or "" when the request failed).
 */
public class UserDetailAsyncTask extends AsyncTask<String, Integer, Map<String, Object>> {
    private final WeakReference<ChatEventCallback> callbackRef;
    private final int requestCode;

    public UserDetailAsyncTask(ChatEventCallback callback, int requestCode) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = requestCode;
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
        ApiResponse response = ServerConfig.getUserDetail(param(params, 0), param(params, 1), param(params, 2), param(params, 3));
        String body = response != null && response.success && response.code == 200 && response.data != null ? response.data : "";
        map.put("resultStr", body);
        UserInfo userInfo = null;
        try {
        JSONObject json = new JSONObject(body);
        if (json.optInt("errno", -1) == 0 && json.optJSONObject("data") != null) {
        userInfo = new Gson().fromJson(json.optJSONObject("data").toString(), UserInfo.class);
        }
        } catch (Exception e) {
        userInfo = null;
        }
        map.put("userInfo", userInfo);
        return map;
    }

    @Override
    protected void onPostExecute(Map<String, Object> map) {
        ChatEventCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onTaskSuccess(requestCode, map);
        }
    }
}
