package com.obdario.live.asynctask;

import com.obdario.callback.listener.ListenerTask;
import com.obdario.callback.listener.TaskResultListener;
import com.obdario.control.init.AppConfig;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;

import org.json.JSONObject;

import java.util.Map;

/**
 * Fetches the list of gift/entry animations changed since the given time (execute param: the
 * time of the list held now). A newer list is kept under "anim_list" with its time under
 * "anim_list_time"; the answer is also delivered as "resultStr".
 */
public class AnimListAsyncTask extends ListenerTask {

    public static final int REQUEST_ID = 1301;

    public AnimListAsyncTask(TaskResultListener listener) {
        super(listener, REQUEST_ID);
    }

    @Override
    protected void run(Map<String, Object> result, String... params) throws Exception {
        String since = params.length > 0 && params[0] != null ? params[0] : "0";
        String data = dataOf(ServerConfig.post("/anim_list.php", new ApiModels.ParamBuilder().add("time", since)));
        result.put("resultStr", data == null ? "" : data);
        if (data == null || data.length() == 0) {
            return;
        }
        JSONObject object = new JSONObject(data);
        if (object.optInt("errno", -1) == 0 && object.has("list")) {
            AppConfig.putString("anim_list", object.optJSONArray("list") == null ? "[]" : object.optJSONArray("list").toString());
            AppConfig.putString("anim_list_time", object.optString("time", since));
        }
    }
}
