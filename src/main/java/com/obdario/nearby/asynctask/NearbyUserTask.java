package com.obdario.nearby.asynctask;

import com.google.gson.Gson;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.userdata.cache.UserInfoCache;

/**
 * Loads one user's profile, with his distance to the given position. Params: [userId, latitude, longitude].
 * The result is the UserInfo (its errno 0), or null when the request failed. from names the screen asking
 * ("chat", "recent"...), sent along so the server can count it.
 */
public class NearbyUserTask extends ContextTask<String, Integer, UserInfo> {
    private final String from;

    public NearbyUserTask(AsyncTaskCallback callback) {
        this(callback, "");
    }

    public NearbyUserTask(AsyncTaskCallback callback, String from) {
        super(callback);
        this.from = from == null ? "" : from;
    }

    @Override
    protected UserInfo doInBackground(String... params) {
        String userId = params.length > 0 ? params[0] : "";
        String lat = params.length > 1 ? params[1] : "";
        String lng = params.length > 2 ? params[2] : "";
        ApiModels.ApiResponse response = ServerConfig.post("/user_info.php", new ApiModels.ParamBuilder()
                .add("userid", userId).add("lat", lat).add("lng", lng).add("from", from));
        UserInfo info = parseUser(response);
        if (info != null && info.getUserid() != null) {
            new UserInfoCache().save(info); // kept as the profile task keeps it (the conversation list reads it)
        }
        return info;
    }

    static UserInfo parseUser(ApiModels.ApiResponse response) {
        if (response == null || !response.success || response.data == null || response.data.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, UserInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
