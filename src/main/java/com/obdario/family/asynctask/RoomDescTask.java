/*
 * Sends userid, offset, limit and roomid to PATH on the thread pool. It wraps the answer's body in
 * a map under "resultStr" and, on the main thread, hands the map to the callback with
 * REQUEST_CODE. The callback is held weakly, so the result is dropped when the callback has
 * already been collected.
 */
package com.obdario.family.asynctask;

import android.os.AsyncTask;

import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads a room's description and its members as the room's manager sees them. params: userId,
 * offset, limit, roomId. The answer's body reaches the callback's onTaskResult with
 * {@link #REQUEST_CODE}, as "resultStr" ("" when the request failed).
 */
public class RoomDescTask extends AsyncTask<String, Integer, Map<String, Object>> {

    public static final String PATH = "/room_desc.php";
    public static final int REQUEST_CODE = 85;

    /**
     * A weak reference, so a pending request does not keep the callback alive.
     */
    private final WeakReference<ChatEventCallback> callbackRef;

    public RoomDescTask(ChatEventCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public void start(String[] params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * A missing or null parameter becomes "". For example, params {"u1","0"} send limit "" and
     * roomid "".
     */
    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        ApiModels.ApiResponse response = ServerConfig.post(PATH, new ApiModels.ParamBuilder()
                .add("userid", param(params, 0))
                .add("offset", param(params, 1))
                .add("limit", param(params, 2))
                .add("roomid", param(params, 3)));
        Map<String, Object> map = new HashMap<>();
        // Any failure gives "", so the callback cannot tell a failed request from an empty body.
        map.put("resultStr", response != null && response.success && response.code == 200 && response.data != null
                ? response.data : "");
        return map;
    }

    @Override
    protected void onPostExecute(Map<String, Object> map) {
        ChatEventCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onTaskResult(REQUEST_CODE, map);
        }
    }
}
