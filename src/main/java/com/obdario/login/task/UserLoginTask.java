/*
 * Sends a token, user details and a login type to the server's login call off the main thread, and
 * hands the parsed LoginResultBean to the callback. All three inputs are captured at construction,
 * and the execute arguments are not read.
 */
package com.obdario.login.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.user.model.UserInfo;

import org.json.JSONException;

public class UserLoginTask extends BaseAsyncTask<String, Integer, LoginResultBean> {


    private String token;
    private int loginType;
    private UserInfo userInfo;
    public UserLoginTask(String token, int loginType, UserInfo userInfo, AsyncCallback<LoginResultBean> asyncCallback) {
        super(asyncCallback);
        this.token = token;
        this.loginType = loginType;
        this.userInfo = userInfo;
    }

    @Override
    protected LoginResultBean runInBackground(String... strings) throws JSONException {
        // Passes the constructor's values through unchanged, in the order token, user info, login
        // type.
        ApiModels.ApiResponse response = ServerConfig.userLogin(token, userInfo, loginType);
        String result = null;
        // The data is used only when the response is both successful and has code 200. A failure,
        // or empty data, makes the task return null to the callback.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        if (StringUtils2.isNotEmpty(result)) {
            return new GsonParse().fromJson(result, LoginResultBean.class);
        }
        return null;
    }

}
