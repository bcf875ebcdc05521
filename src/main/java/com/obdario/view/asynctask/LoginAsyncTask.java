package com.obdario.view.asynctask;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.user.model.UserLoginInfo;

/**
 * Logs in with phone number and password. execute params: [unused, mobile, password]. The result
 * is a UserLoginInfo whose errno the page reads (0 in, 101 the device must be confirmed by SMS,
 * 305/312/403/612 refused); on 0 the account is made the current one.
 */
public class LoginAsyncTask extends ContextTask<String, Integer, UserLoginInfo> {

    public LoginAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected UserLoginInfo doInBackground(String... params) {
        String mobile = params.length > 1 ? params[1] : "";
        String password = params.length > 2 ? params[2] : "";
        return PasswordLogin.login(mobile, password, "");
    }
}
