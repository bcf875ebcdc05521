/*
 * Posts to room_messages.php on a thread-pool thread with four positional values and wraps the
 * body in a map under resultStr. The callback is held only weakly, so a pending request does not
 * keep its owner alive. If the owner has been collected when the request ends, the result is
 * dropped.
 */
package com.obdario.room.asynctask;

import android.os.AsyncTask;

import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads a room's recent messages, members and pinned messages. params: gift messages shown,
 * roomId, danmaku shown, the most messages wanted.
 * The answer's body reaches the callback's onTaskResult under the request code, as "resultStr"
 * ("" when the request failed).
 */
public class ChatRoomMessagesTask extends AsyncTask<String, Integer, Map<String, Object>> {

    public static final String PATH = "/room_messages.php";
    public static final int REQUEST_CODE = 2000;

    private final WeakReference<ChatEventCallback> callbackRef;
    private final int requestCode;

    public ChatRoomMessagesTask(ChatEventCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = REQUEST_CODE;
    }

    public void executeTask(String... params) {
        // The thread-pool executor lets this run beside other AsyncTasks instead of waiting behind
        // them on the default serial executor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    private static String param(String[] params, int index) {
        // A null array, a short array or a null entry becomes "", so the request always carries
        // all four keys.
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        // Position matters: params 0 to 3 fill gift_count, roomid, danmaku_count and limit in that
        // order, so a caller passing roomid first sends it as gift_count.
        ApiModels.ApiResponse response = ServerConfig.post(PATH, new ApiModels.ParamBuilder()
                .add("gift_count", param(params, 0))
                .add("roomid", param(params, 1))
                .add("danmaku_count", param(params, 2))
                .add("limit", param(params, 3)));
        Map<String, Object> map = new HashMap<>();
        // A failed request and a successful but empty body both give "", so the callback cannot
        // tell them apart.
        map.put("resultStr", response != null && response.success && response.code == 200 && response.data != null
                ? response.data : "");
        return map;
    }

    @Override
    protected void onPostExecute(Map<String, Object> map) {
        // Runs on the main thread; a null here means the callback was garbage-collected, and the
        // result is discarded.
        ChatEventCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onTaskResult(requestCode, map);
        }
    }
}
