/*
 * Fetches a user's album through ServerConfig.getUserAlbum on the thread pool. When the answer has
 * errno 0, it stores the album array in AlbumDao under that user id. The map then goes back on the
 * main thread, through onTaskSuccess, to a callback held weakly.
 */
package com.obdario.nearby.asynctask;

import android.os.AsyncTask;
import com.obdario.component.album.AlbumDao;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a user's photo album and keeps it in AlbumDao. params: user id.
 * The answer goes to the callback's onTaskResult with the request code, under "resultStr"
 * (the answer's body, or "" when the request failed).
 */
public class UserAlbumAsyncTask extends AsyncTask<String, Integer, Map<String, Object>> {
    /**
     * Held weakly so a pending task does not keep the screen alive; if the callback has been
     * collected, the result is dropped.
     */
    private final WeakReference<ChatEventCallback> callbackRef;
    private final int requestCode;

    public UserAlbumAsyncTask(ChatEventCallback callback, int requestCode) {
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
        ApiResponse response = ServerConfig.getUserAlbum(param(params, 0));
        String body = response != null && response.success && response.code == 200 && response.data != null ? response.data : "";
        map.put("resultStr", body);
        try {
        // An empty body from a failed request makes this constructor throw. That lands in the
        // catch, which sets "error" instead of saving.
        JSONObject json = new JSONObject(body);
        if (json.optInt("errno", -1) == 0) {
        JSONArray array = json.optJSONArray("data");
        // The list may come as "data" itself or as "data"."list"; for example
        // {"errno":0,"data":{"list":[...]}} takes the second path.
        if (array == null && json.optJSONObject("data") != null) {
        array = json.optJSONObject("data").optJSONArray("list");
        }
        // With no list found, "[]" is passed, so AlbumDao gets valid JSON array text from this
        // call.
        AlbumDao.saveAlbumJson(param(params, 0), array == null ? "[]" : array.toString());
        }
        } catch (Exception e) {
        map.put("error", e.getMessage());
        }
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
