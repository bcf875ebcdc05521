package com.obdario.family.asynctask;

import android.os.AsyncTask;

import com.obdario.core.callback.ChatEventCallback;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks a family member in (executeTask(id)) on the server ("/family_checkin.php"); the callback
 * gets the result (onTaskResult, flag, {"resultStr": the answer, "" without one}).
 */
public class FamilyCheckinAsyncTask extends AsyncTask<String, Integer, Map<String, Object>> {

    public static final String PATH = "/family_checkin.php";

    private final WeakReference<ChatEventCallback> callbackRef;
    private final int flag;

    public FamilyCheckinAsyncTask(ChatEventCallback callback, int flag) {
        this.callbackRef = new WeakReference<>(callback);
        this.flag = flag;
    }

    /** Starts the check-in of the given id on the thread pool. */
    public void executeTask(String... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @Override
    protected Map<String, Object> doInBackground(String... params) {
        String id = params != null && params.length > 0 && params[0] != null ? params[0] : "";
        ApiModels.ApiResponse r = ServerConfig.post(PATH, new ApiModels.ParamBuilder().add("id", id));
        Map<String, Object> map = new HashMap<>();
        map.put("resultStr", r.isOk() && r.data != null ? r.data : "");
        return map;
    }

    @Override
    protected void onPostExecute(Map<String, Object> map) {
        ChatEventCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onTaskResult(flag, map);
        }
    }
}
