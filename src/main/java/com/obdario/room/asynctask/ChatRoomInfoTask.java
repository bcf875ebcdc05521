package com.obdario.room.asynctask;

import android.os.AsyncTask;

import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Enters a room and loads its init (room, the user's role, settings, banners). params: roomId.
 * familyRoom: a family or own room (it is asked with its family rules).
 * The answer's body reaches the callback's onTaskResult under the request code, as "resultStr"
 * ("" when the request failed).
 */
public class ChatRoomInfoTask extends AsyncTask<String, Integer, Map<String, Object>> {

    public static final String PATH = "/room_init.php";
    public static final int REQUEST_CODE = 1001;

    private final WeakReference<ChatEventCallback> callbackRef;
    private final int requestCode;
    private final boolean familyRoom;

    public ChatRoomInfoTask(ChatEventCallback callback, boolean familyRoom) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = REQUEST_CODE;
        this.familyRoom = familyRoom;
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
                .add("roomid", param(params, 0))
                .add("family", familyRoom ? "1" : "0"));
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
