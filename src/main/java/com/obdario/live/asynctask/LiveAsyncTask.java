package com.obdario.live.asynctask;

import android.os.AsyncTask;
import com.google.gson.Gson;
import com.obdario.live.entity.GetRedPacketBean;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import java.lang.ref.WeakReference;

/**
 * Opens a live red packet (tag: which packet action). params: packet key id, room id.
 * The answer is read into GetRedPacketBean and handed to the callback's doAfterAscTask (null when there
 * was no answer).
 */
public class LiveAsyncTask extends AsyncTask<String, Integer, GetRedPacketBean> {
    private final WeakReference<AsyncTaskCallback> callbackRef;
    private String tag;

    public LiveAsyncTask(AsyncTaskCallback callback, String tag) {
        this.callbackRef = new WeakReference<>(callback);
        this.tag = tag;
    }

    /** Starts the request on the thread pool. */
    public void executeTask(String... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    private static String param(String[] params, int index) {
        return params != null && params.length > index && params[index] != null ? params[index] : "";
    }

    @Override
    protected void onPreExecute() {
        AsyncTaskCallback callback = callbackRef.get();
        if (callback != null) {
            callback.dobeforeAscTask();
        }
    }

    @Override
    protected GetRedPacketBean doInBackground(String... params) {
        ApiResponse response = ServerConfig.getLiveRedPacket(tag, param(params, 0), param(params, 1));
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, GetRedPacketBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(GetRedPacketBean result) {
        AsyncTaskCallback callback = callbackRef.get();
        if (callback != null) {
            callback.doAfterAscTask(result);
        }
    }
}
