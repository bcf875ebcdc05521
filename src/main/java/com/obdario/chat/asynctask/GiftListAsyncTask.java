/*
 * Asks ServerConfig for one page of a user's received gifts and always hands the screen a map,
 * never null. doInBackground first stores the raw body. It then looks for the gift array either
 * directly under "data" or under "data"."list", and picks up show_giftwall from either level. The
 * array is turned into MyGift objects with Gson. onPostExecute passes the map on with the request
 * code, but only while the callback is still reachable.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.nearby.entity.MyGift;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the gifts a user received (gift wall). params: user id, offset, count. The map holds "result" (List of MyGift, empty when none) and "show_giftwall".
 * The answer goes to the callback's onTaskResult with the request code, under "resultStr"
 * (the answer's body, or "" when the request failed).
 */
public class GiftListAsyncTask extends AsyncTask<String, Integer, Map<String, Object>> {
    /**
     * Held weakly so a pending request does not keep the screen alive; if the callback has been
     * collected the result is dropped silently.
     */
    private final WeakReference<ChatEventCallback> callbackRef;
    private final int requestCode;
    private String scene;

    public GiftListAsyncTask(ChatEventCallback callback, int requestCode, String scene) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = requestCode;
        this.scene = scene;
    }

    /** Starts the request on the thread pool. */
    public void executeTask(String... params) {
        // THREAD_POOL_EXECUTOR lets several requests run at once rather than queueing on
        // AsyncTask's serial default executor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    private static String param(String[] params, int index) {
        // Missing or null entries become "", so a call with no params still sends three empty
        // values.
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        Map<String, Object> map = new HashMap<>();
        ApiResponse response = ServerConfig.getUserGiftList(param(params, 0), param(params, 1), param(params, 2), scene);
        // Any failure collapses to "", which makes new JSONObject throw below and leaves "result"
        // as the empty list.
        String body = response != null && response.success && response.code == 200 && response.data != null ? response.data : "";
        map.put("resultStr", body);
        List<MyGift> gifts = new ArrayList<>();
        try {
        JSONObject json = new JSONObject(body);
        // Two shapes are accepted: "data" as an array, or "data" as an object holding a "list"
        // array.
        JSONArray array = json.optJSONArray("data");
        if (array == null && json.optJSONObject("data") != null) {
        JSONObject data = json.optJSONObject("data");
        array = data.optJSONArray("list");
        if (data.has("show_giftwall")) {
        map.put("show_giftwall", data.optString("show_giftwall"));
        }
        }
        // A top-level show_giftwall is read after the nested one, so it replaces it when both are
        // present.
        if (json.has("show_giftwall")) {
        map.put("show_giftwall", json.optString("show_giftwall"));
        }
        if (array != null) {
        List<MyGift> parsed = new Gson().fromJson(array.toString(), new TypeToken<List<MyGift>>() {
        }.getType());
        // Checking for null keeps "result" a non-null list even if Gson yields nothing.
        if (parsed != null) {
        gifts = parsed;
        }
        }
        } catch (Exception e) {
        // A parse failure drops any gifts but keeps resultStr and any show_giftwall already put in
        // the map.
        gifts = new ArrayList<>();
        }
        map.put("result", gifts);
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
