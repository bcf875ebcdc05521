package com.obdario.room.asynctask;

import android.os.AsyncTask;

import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A manager's look at a member of the room (code 82: the member's muted state and role). params:
 * roomId, the member's userId.
 * The answer's body reaches the callback's onTaskResult under the request code, as "resultStr"
 * ("" when the request failed).
 */
public class ChatRoomActionTask extends AsyncTask<String, Integer, Map<String, Object>> {

    public static final String PATH = "/room_member_action.php";

    private final WeakReference<ChatEventCallback> callbackRef;
    private final int requestCode;
    private final boolean squareRoom;

    /** @param squareRoom the room is a chat square room (room type 2) */
    public ChatRoomActionTask(ChatEventCallback callback, int requestCode, boolean squareRoom) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = requestCode;
        this.squareRoom = squareRoom;
    }

    public void executeTask(String... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        ApiModels.ApiResponse response = ServerConfig.post(PATH, new ApiModels.ParamBuilder()
                .add("type", String.valueOf(requestCode))
                .add("roomid", param(params, 0))
                .add("userid", param(params, 1))
                .add("square", squareRoom ? "1" : "0"));
        Map<String, Object> map = new HashMap<>();
        map.put("resultStr", response != null && response.success && response.code == 200 && response.data != null
                ? response.data : "");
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
