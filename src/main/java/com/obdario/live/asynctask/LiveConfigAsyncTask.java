/*
 * Runs inside the listener task and stores the fetched configuration under "resultStr". When
 * dataOf yields null, an empty string is stored instead, so readers never get null; the request id
 * is chosen by the caller.
 */
package com.obdario.live.asynctask;

import com.obdario.callback.listener.ListenerTask;
import com.obdario.callback.listener.TaskResultListener;
import com.obdario.network.api.ServerConfig;

import java.util.Map;

/** Fetches the app's live/module configuration; the answer is delivered as "resultStr". */
public class LiveConfigAsyncTask extends ListenerTask {

    public LiveConfigAsyncTask(TaskResultListener listener, int requestId) {
        super(listener, requestId);
    }

    @Override
    protected void run(Map<String, Object> result, String... params) {
        String data = dataOf(ServerConfig.getLiveConfig());
        result.put("resultStr", data == null ? "" : data);
    }
}
