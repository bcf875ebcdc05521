package com.obdario.common.asynctask;

import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.AppConfig;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the user's chat room and family room info for the conversation list. The answer's data is kept in AppConfig under "common_key_room_info" (JSON) and, when a screen asked, handed to it as
 * "resultStr" under {@link #EVENT}.
 */
public class RoomInfoAsyncTask extends AsyncTask<String, Void, String> {

    public static final String PATH = "/room_info.php";
    public static final String KEY = "common_key_room_info";
    public static final int EVENT = 2103;

    /** When the room info was last asked for (the conversation list waits between requests). */
    public static long lastRequestTime;

    private final WeakReference<ChatEventCallback> callbackRef;

    public RoomInfoAsyncTask(ChatEventCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    protected String doInBackground(String... params) {
        JSONObject json = CommonUtils.request(PATH, new ApiModels.ParamBuilder());
        if (json == null || json.optInt("errno", -1) != 0) {
            return null;
        }
        Object data = json.opt("data");
        String value = data == null || data == JSONObject.NULL ? "" : data.toString();
        AppConfig.putString(KEY, value);
        return value;
    }

    @Override
    protected void onPostExecute(String result) {
        ChatEventCallback callback = callbackRef.get();
        if (callback == null || result == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("resultStr", result);
        callback.onTaskResult(EVENT, data);
    }
}
