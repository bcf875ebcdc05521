/*
 * Fetches a string on a background thread, using the first param as the request argument. It
 * reports the string, with the user id and num passed alongside it, to a ChatEventCallback under
 * request code 1. A failed or empty fetch still reports, with an empty string as the result.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.core.callback.ChatEventCallback;
import com.obdario.control.init.ApplicationBase;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class FetchStringTask extends AsyncTask<String, Integer, String> {
    /**
     * The weak reference lets the callback's owner be collected while the request is still
     * running.
     */
    private WeakReference<ChatEventCallback> activityRef;
    private String num = "";
    private String userId = "";

    public FetchStringTask(ChatEventCallback activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected String doInBackground(String... params) {
        // params needs at least three entries (request argument, user id, num), or this throws
        // ArrayIndexOutOfBoundsException. The two values are kept in fields so that onPostExecute
        // can echo them back.
        this.userId = params[1];
        this.num = params[2];
        // Starting from "" rather than null means onPostExecute always puts a non-null "result" in
        // the map, even on failure.
        String str = "";
        ApiResponse response = ServerConfig.fetchString(params[0], str);
        if (response.success && response.code == 200) {
            String result = response.data;
            if (result != null) {
                str = result;
            }
        }
        return str;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Map<String, Object> mData = new HashMap<>();
        mData.put("result", result);
        mData.put("userid", this.userId);
        mData.put("num", this.num);
        if (this.activityRef != null) {
            ChatEventCallback activity = this.activityRef.get();
            // Only a callback that is an ApplicationBase receives the map. Any other
            // ChatEventCallback, or one already collected, gets nothing.
            if (activity != null && (activity instanceof ApplicationBase)) {
                activity.onRequestResult(1, mData);
            }
        }
    }
}
