package com.obdario.me.asynctask;

import com.obdario.callback.listener.ListenerTask;
import com.obdario.callback.listener.TaskResultListener;
import com.obdario.control.init.AppConfig;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import java.util.Map;

/**
 * Fetches the entries of the "me" tab (execute param: the page type, "0" for the tab itself).
 * A good answer is kept under "me_nav_<type>" for the tab to build from; it is also delivered as
 * "resultStr".
 */
public class MeNavAsyncTask extends ListenerTask {

    public static final int REQUEST_ID = 1501;

    public MeNavAsyncTask(TaskResultListener listener) {
        super(listener, REQUEST_ID);
    }

    @Override
    protected void run(Map<String, Object> result, String... params) {
        String type = params.length > 0 && params[0] != null ? params[0] : "0";
        String data = dataOf(ServerConfig.post("/me_nav.php", new ApiModels.ParamBuilder().add("type", type)));
        result.put("resultStr", data == null ? "" : data);
        if (data != null && data.length() > 0) {
            AppConfig.putString("me_nav_" + type, data);
        }
    }
}
