package com.obdario.common.asynctask;

import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserInfo;
import com.obdario.userdata.cache.UserInfoCache;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Fetches the signed-in user's profile again and keeps it in the user cache and as the app's current user
 * (ApplicationBase.userInfo, where the screens read the own nickname, avatar...). Params: [userId].
 */
public class SyncUserAsyncTask extends AsyncTask<String, Void, UserInfo> {

    public static final String PATH = "/user_info.php";

    @Override
    protected UserInfo doInBackground(String... params) {
        String userId = params != null && params.length > 0 && params[0] != null ? params[0] : "";
        if (userId.isEmpty()) {
            return null;
        }
        ApiModels.ApiResponse response = ServerConfig.post(PATH, new ApiModels.ParamBuilder().add("userid", userId));
        if (response == null || !response.isOk() || response.data == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.data);
            if (json.optInt("errno", -1) != 0) {
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            UserInfo info = new Gson().fromJson((data != null ? data : json).toString(), UserInfo.class);
            if (info != null && info.getUserid() != null && !info.getUserid().isEmpty()) {
                if (info.getMobile() == null && ApplicationBase.userInfo != null) {
                    info.setMobile(ApplicationBase.userInfo.getMobile()); // the number the login answer gave
                }
                new UserInfoCache().save(info);
                ApplicationBase.userInfo = info;
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
