package com.obdario.nearby.asynctask;

import com.google.gson.Gson;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.user.model.UserInfo;

/**
 * Reloads the chat partner's profile (user_info.php). Params: [userId, comefrom]. The follow state the screen
 * knows ("isfollowed") goes along. The answer, errno and content included, reaches the callback as a UserInfo
 * (doAfterAscTask), or null when the request failed.
 */
public class GetUserInfoAsyncTask extends ContextTask<String, Integer, UserInfo> {
    private final String isFollowed;

    public GetUserInfoAsyncTask(AsyncTaskCallback callback, String isFollowed) {
        super(callback);
        this.isFollowed = isFollowed == null ? "" : isFollowed;
    }

    @Override
    protected UserInfo doInBackground(String... params) {
        String userId = params != null && params.length > 0 && params[0] != null ? params[0] : "";
        String comefrom = params != null && params.length > 1 && params[1] != null ? params[1] : "";
        ApiModels.ApiResponse response = ServerConfig.post(UserInfoAsyncTask.PATH, new ApiModels.ParamBuilder()
                .add("userid", userId).add("comefrom", comefrom).add("isfollowed", isFollowed));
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
