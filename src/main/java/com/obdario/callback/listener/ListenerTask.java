package com.obdario.callback.listener;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * A background request whose answer goes to a TaskResultListener with the request id it was started
 * with. Subclasses fill the result map in run (off the main thread); a null listener is allowed for
 * fire-and-forget requests.
 */
public abstract class ListenerTask extends AsyncTask<String, Integer, Map<String, Object>> {

    protected final TaskResultListener listener;
    protected final int requestId;

    protected ListenerTask(TaskResultListener listener, int requestId) {
        this.listener = listener;
        this.requestId = requestId;
    }

    /** Starts the task on the pool with the given parameters. */
    public void executeTask(String... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    protected abstract void run(Map<String, Object> result, String... params) throws Exception;

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onTaskStart(requestId, new HashMap<String, Object>());
        }
    }

    @Override
    protected final Map<String, Object> doInBackground(String... params) {
        Map<String, Object> result = new HashMap<>();
        try {
            run(result, params == null ? new String[0] : params);
        } catch (Exception e) {
            result.put("error", e.getMessage());
        }
        return result;
    }

    @Override
    protected void onPostExecute(Map<String, Object> result) {
        if (listener != null) {
            listener.onTaskResult(requestId, result);
        }
    }

    @Override
    protected void onCancelled() {
        if (listener != null) {
            listener.onTaskCancel(requestId, new HashMap<String, Object>());
        }
    }

    /** The answer's data when the request succeeded, else null. */
    protected static String dataOf(com.obdario.network.api.ApiModels.ApiResponse response) {
        if (response == null || !response.success || response.code != 200) {
            return null;
        }
        return response.data;
    }
}
