package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.user.model.UserInfo;

/**
 * Loads the profile of the other side of a call. Params: [userId, longitude, latitude]. type tells the call
 * (1 voice, 2 video) and is sent along. The result is the UserInfo, or null when the request failed.
 */
public class UserInfoTask extends ContextTask<String, Integer, UserInfo> {
    private final int type;

    public UserInfoTask(AsyncTaskCallback callback, int type) {
        super(callback);
        this.type = type;
    }

    @Override
    protected UserInfo doInBackground(String... params) {
        String userId = params.length > 0 ? params[0] : "";
        String lng = params.length > 1 ? params[1] : "";
        String lat = params.length > 2 ? params[2] : "";
        ApiModels.ApiResponse response = ServerConfig.post("/user_info.php", new ApiModels.ParamBuilder()
                .add("userid", userId).add("lat", lat).add("lng", lng).add("calltype", type));
        return NearbyUserTask.parseUser(response);
    }
}
