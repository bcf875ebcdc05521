package com.obdario.view.asynctask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.user.model.UserInfo;

/**
 * Saves the signed-in user's profile (execute param: the edited UserInfo, sent as JSON under
 * "userinfo"). The answer (errno, content) goes to doAfterAscTask as a SetUserInfoBean; null when
 * the request failed.
 */
public class UserInfoSaveTask extends ContextTask<UserInfo, Integer, SetUserInfoBean> {

    public UserInfoSaveTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected SetUserInfoBean doInBackground(UserInfo... params) {
        UserInfo info = params != null && params.length > 0 ? params[0] : null;
        if (info == null) {
            return null;
        }
        Gson gson = new Gson();
        ApiModels.ApiResponse response = ServerConfig.post("/set_userinfo.php",
                new ApiModels.ParamBuilder().add("userinfo", gson.toJson(info)));
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            return gson.fromJson(response.data, SetUserInfoBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
