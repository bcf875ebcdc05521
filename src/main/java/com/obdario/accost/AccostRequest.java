package com.obdario.accost;

import android.content.Context;
import android.os.AsyncTask;

import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;

import org.json.JSONObject;

/**
 * Sends an accost (greeting) to a user from a given place of the app ("card", ...). The callback
 * gets onSuccess with the answer's body when its errno is 0, otherwise onFailed with the errno and
 * content (-1 and a message when there was no answer).
 */
public class AccostRequest {
    private final Context context;
    private final String userId;
    private final String from;

    public AccostRequest(Context context, String userId, String from) {
        this.context = context;
        this.userId = userId;
        this.from = from;
    }

    public void send(final AccostCallback callback) {
        new AsyncTask<Void, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(Void... voids) {
                ApiResponse response = ServerConfig.sendAccost(userId, from);
                if (response == null || !response.success || response.code != 200 || response.data == null) {
                    return new Object[]{-1, "网络异常，请检查网络", null};
                }
                try {
                    JSONObject json = new JSONObject(response.data);
                    return new Object[]{json.optInt("errno", 0), json.optString("content"), response.data};
                } catch (Exception e) {
                    return new Object[]{-1, "网络异常，请检查网络", null};
                }
            }

            @Override
            protected void onPostExecute(Object[] result) {
                if (callback == null) {
                    return;
                }
                int errno = (Integer) result[0];
                if (errno == 0) {
                    callback.onSuccess(result[2]);
                } else {
                    callback.onFailed(errno, (String) result[1]);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public Context getContext() {
        return context;
    }
}
