package com.obdario.matching.asynctask;

import com.obdario.callback.listener.ListenerTask;
import com.obdario.callback.listener.TaskResultListener;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import java.util.Map;

/** Tells the server to stop a voice match search (at logout, or when the user gives up). */
public class CancelMatchAsyncTask extends ListenerTask {

    public static final int REQUEST_ID = 1401;

    public CancelMatchAsyncTask(TaskResultListener listener) {
        super(listener, REQUEST_ID);
    }

    @Override
    protected void run(Map<String, Object> result, String... params) {
        String data = dataOf(ServerConfig.post("/match_cancel.php", new ApiModels.ParamBuilder().add("type", "voice")));
        result.put("resultStr", data == null ? "" : data);
    }
}
