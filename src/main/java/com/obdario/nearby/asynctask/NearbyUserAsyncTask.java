/*
 * Posts the user id and position to user_info.php when the task runs, and stores the raw answer
 * under "resultStr". When the answer reports errno 0 and carries a "userinfo" object, Gson also
 * reads that object into a UserInfo stored under "userInfo".
 */
package com.obdario.nearby.asynctask;

import com.google.gson.Gson;
import com.obdario.callback.listener.ListenerTask;
import com.obdario.callback.listener.TaskResultListener;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserInfo;

import org.json.JSONObject;

import java.util.Map;

/**
 * Fetches one user's profile as seen from the given place. execute params: user id, longitude,
 * latitude. The profile is delivered as "userInfo" (absent when the server has none).
 */
public class NearbyUserAsyncTask extends ListenerTask {

    public NearbyUserAsyncTask(TaskResultListener listener, int requestId) {
        super(listener, requestId);
    }

    @Override
    protected void run(Map<String, Object> result, String... params) throws Exception {
        // Missing params fall back to "", so a call with only the user id still sends an empty lng
        // and lat.
        String userId = params.length > 0 ? params[0] : "";
        String lng = params.length > 1 ? params[1] : "";
        String lat = params.length > 2 ? params[2] : "";
        String data = dataOf(ServerConfig.post("/user_info.php", new ApiModels.ParamBuilder().add("userid", userId).add("lng", lng).add("lat", lat)));
        // "resultStr" is put before the early return, so the map holds it even when the parse
        // below is skipped.
        result.put("resultStr", data == null ? "" : data);
        if (data == null || data.length() == 0) {
            return;
        }
        JSONObject object = new JSONObject(data);
        if (object.optInt("errno", -1) == 0 && object.optJSONObject("userinfo") != null) {
            result.put("userInfo", new Gson().fromJson(object.getJSONObject("userinfo").toString(), UserInfo.class));
        }
    }
}
