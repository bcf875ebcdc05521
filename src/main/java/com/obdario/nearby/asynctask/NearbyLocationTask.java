package com.obdario.nearby.asynctask;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserInfo;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one user's profile as seen from the given place. execute params: user id, longitude,
 * latitude. The result goes to the callback's onTaskResult with the request id: "resultStr" (the
 * answer, "" when the request failed) and "userInfo" (absent when the server sent none).
 */
public class NearbyLocationTask extends AsyncTask<String, Integer, Map<String, Object>> {
    private final WeakReference<ChatEventCallback> callbackRef;
    private final int requestId;

    public NearbyLocationTask(ChatEventCallback callback, int requestId) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestId = requestId;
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
        ApiModels.ApiResponse response = ServerConfig.post("/user_info.php", new ApiModels.ParamBuilder()
                .add("userid", param(params, 0)).add("lng", param(params, 1)).add("lat", param(params, 2)));
        String data = response != null && response.success && response.code == 200 && response.data != null ? response.data : "";
        map.put("resultStr", data);
        if (data.length() > 0) {
            try {
                JSONObject object = new JSONObject(data);
                if (object.optInt("errno", -1) == 0 && object.optJSONObject("userinfo") != null) {
                    map.put("userInfo", new Gson().fromJson(object.getJSONObject("userinfo").toString(), UserInfo.class));
                }
            } catch (Exception e) {
                // an answer that isn't the profile leaves "userInfo" out
            }
        }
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
