/*
 * Sends the leave notice for one room in the background, then hands a one-entry result map to the
 * listener on the main thread. The result is delivered only if the listener still exists.
 */
package com.obdario.roomchat.asynctask;

import android.os.AsyncTask;

import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server the user left a room. params: roomId. The answer's body reaches the callback's
 * onTaskResult under {@link #REQUEST_CODE}, as "resultStr" ("" when the request failed).
 */
public class LeaveRoomTask extends AsyncTask<String, Integer, Map<String, Object>> {

    public static final String PATH = "/room_leave.php";
    public static final int REQUEST_CODE = 86;

    /**
     * A weak reference keeps a closed screen from being held by a pending request; once it is
     * cleared, the result is dropped.
     */
    private final WeakReference<ChatEventCallback> callbackRef;

    public LeaveRoomTask(ChatEventCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        // A missing or null first argument becomes "", so the form is still posted.
        String roomId = params != null && params.length > 0 && params[0] != null ? params[0] : "";
        ApiModels.ApiResponse response = ServerConfig.post(PATH, new ApiModels.ParamBuilder().add("roomid", roomId));
        Map<String, Object> map = new HashMap<>();
        // Only a successful 200 answer with a body counts, so listeners test for an empty string
        // rather than null.
        map.put("resultStr", response != null && response.success && response.code == 200 && response.data != null
                ? response.data : "");
        return map;
    }

    @Override
    protected void onPostExecute(Map<String, Object> map) {
        ChatEventCallback callback = callbackRef.get();
        if (callback != null) {
            // The fixed code lets a listener shared with other tasks tell this answer apart.
            callback.onTaskResult(REQUEST_CODE, map);
        }
    }
}
