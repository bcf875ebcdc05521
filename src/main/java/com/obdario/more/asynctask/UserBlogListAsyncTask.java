package com.obdario.more.asynctask;

import android.os.AsyncTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.userdata.dao.HandleNoticeDao;
import com.rensavio.obdario.commonlibrary.constants.UserManager;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a page of a user's posts for the profile. params: user id, offset, count. The map holds "list" (ArrayList of BlogBaseEntity) and "count" (the user's post count as text).
 * The answer goes to the callback's onTaskResult with the request code, under "resultStr"
 * (the answer's body, or "" when the request failed).
 */
public class UserBlogListAsyncTask extends AsyncTask<String, Integer, Map<String, Object>> {
    private final WeakReference<ChatEventCallback> callbackRef;
    private final int requestCode;

    public UserBlogListAsyncTask(ChatEventCallback callback, int requestCode) {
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
        ApiResponse response = ServerConfig.getUserBlogList(param(params, 0), param(params, 1), param(params, 2));
        String body = response != null && response.success && response.code == 200 && response.data != null ? response.data : "";
        map.put("resultStr", body);
        ArrayList<BlogBaseEntity> list = new ArrayList<>();
        String count = "";
        try {
        JSONObject json = new JSONObject(body);
        JSONObject data = json.optJSONObject("data");
        JSONArray array = data != null ? data.optJSONArray("list") : json.optJSONArray("data");
        count = data != null ? data.optString("count", "") : json.optString("count", "");
        if (array != null) {
        ArrayList<BlogBaseEntity> parsed = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<BlogBaseEntity>>() {
        }.getType());
        if (parsed != null) {
        list = parsed;
        if ("0".equals(param(params, 1))) {
            // The first page is what a profile shows from the cache next time.
            HandleNoticeDao.getInstance(UserManager.getInstance().getUserId()).updateBlogData(param(params, 0), array.toString());
        }
        }
        }
        } catch (Exception e) {
        list = new ArrayList<>();
        }
        map.put("list", list);
        map.put("count", count);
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
