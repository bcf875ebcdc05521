/*
 * Fetches one page of blocked users on the AsyncTask thread pool. The result goes to a
 * ChatEventCallback under request code 1. The callback is held weakly, so if it has been collected
 * before the task ends, the result is dropped. doInBackground returns a map holding "resultStr"
 * and "list" in every case. A failure shows up as an empty body and an empty list, not as null.
 */
package com.obdario.more.asynctask;

import android.os.AsyncTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a page of the user's blacklist. params: offset, count. The map holds "list" (ArrayList of UserBaseInfo).
 * The answer goes to the callback's onTaskResult with the request code, under "resultStr"
 * (the answer's body, or "" when the request failed).
 */
public class GetBlackListAsyncTask extends AsyncTask<String, Integer, Map<String, Object>> {
    private final WeakReference<ChatEventCallback> callbackRef;
    private final int requestCode;

    public GetBlackListAsyncTask(ChatEventCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
        // Fixed at 1 so a callback shared by several tasks can tell this result apart. The delete
        // and unblock tasks use 2 and 3.
        this.requestCode = 1;
    }

    /** Starts the request on the thread pool. */
    public void startTask(String... params) {
        // An AsyncTask runs only once, so calling this twice on the same instance throws
        // IllegalStateException.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        Map<String, Object> map = new HashMap<>();
        ApiResponse response = ServerConfig.getBlackList(param(params, 0), param(params, 1));
        // A null response, a failed request, a non-200 code and null data all collapse to "".
        String body = response != null && response.success && response.code == 200 && response.data != null ? response.data : "";
        map.put("resultStr", body);
        ArrayList<UserBaseInfo> list = new ArrayList<>();
        try {
        // An empty body throws here, and the catch leaves the list empty.
        JSONObject json = new JSONObject(body);
        // Two shapes are accepted. "data" can be the array itself, as in {"data":[...]}. Or "data"
        // can be an object whose "list" is the array, as in {"data":{"list":[...]}}.
        JSONArray array = json.optJSONArray("data");
        if (array == null && json.optJSONObject("data") != null) {
        array = json.optJSONObject("data").optJSONArray("list");
        }
        // If neither shape is found, the list stays empty.
        if (array != null) {
        ArrayList<UserBaseInfo> parsed = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<UserBaseInfo>>() {
        }.getType());
        if (parsed != null) {
        list = parsed;
        }
        }
        } catch (Exception e) {
        // This also covers Gson failing on one malformed element, which discards every entry of
        // the page.
        list = new ArrayList<>();
        }
        map.put("list", list);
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
