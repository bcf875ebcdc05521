package com.obdario.room.task;

import android.os.AsyncTask;

import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A room manager's request, told apart by its request code (81 the room's tag and title, 83 a
 * member's account, and so on); its values go as param1, param2... The answer's body reaches the
 * callback's onTaskResult under the request code, as "resultStr" ("" when the request failed).
 */
public class TagTask extends AsyncTask<String, Integer, Map<String, Object>> {

    public static final String PATH = "/room_manage.php";

    private final WeakReference<ChatEventCallback> callbackRef;
    private final int requestCode;
    private final boolean squareRoom;

    public TagTask(ChatEventCallback callback, int requestCode) {
        this(callback, requestCode, false);
    }

    /** @param squareRoom the room is a chat square room (room type 2) */
    public TagTask(ChatEventCallback callback, int requestCode, boolean squareRoom) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = requestCode;
        this.squareRoom = squareRoom;
    }

    public void executeTask(String... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public void start(String[] params) {
        executeTask(params);
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        ApiModels.ParamBuilder form = new ApiModels.ParamBuilder()
                .add("type", String.valueOf(requestCode))
                .add("square", squareRoom ? "1" : "0");
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                form.add("param" + (i + 1), params[i] == null ? "" : params[i]);
            }
        }
        ApiModels.ApiResponse response = ServerConfig.post(PATH, form);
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
