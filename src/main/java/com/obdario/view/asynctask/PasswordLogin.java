package com.obdario.view.asynctask;

import com.google.gson.Gson;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.login.mvp.LoginPresenter;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.user.model.UserLoginInfo;

/**
 * The password login shared by LoginAsyncTask and ResetPasswordAsyncTask: posts number, password and
 * (when the server asked to confirm the device) the SMS code, and on success makes the account the
 * current one. Gives null when there is no answer.
 */
final class PasswordLogin {

    private PasswordLogin() {
    }

    static UserLoginInfo login(String mobile, String password, String verifyCode) {
        ApiResponse response = ServerConfig.passwordLogin(mobile, password, verifyCode);
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        LoginResultBean result;
        try {
            result = new Gson().fromJson(response.data, LoginResultBean.class);
        } catch (RuntimeException e) {
            return null;
        }
        if (result == null) {
            return null;
        }
        if (result.getErrno() == 0 && result.getUserid() != null && result.getToken() != null) {
            return LoginPresenter.saveLogin(mobile, password, result);
        }
        UserLoginInfo info = new UserLoginInfo();
        info.errno = result.getErrno();
        info.content = result.getContent();
        return info;
    }
}
