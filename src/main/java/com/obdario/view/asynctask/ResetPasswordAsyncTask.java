package com.obdario.view.asynctask;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.user.model.UserLoginInfo;

/**
 * Password login of a device the server wants confirmed (errno 101): the same login again with the
 * SMS code given at construction. execute params: [unused, mobile, password]. Result as
 * LoginAsyncTask's.
 */
public class ResetPasswordAsyncTask extends ContextTask<String, Integer, UserLoginInfo> {

    private final String verifyCode;

    public ResetPasswordAsyncTask(AsyncTaskCallback callback, String verifyCode) {
        super(callback);
        this.verifyCode = verifyCode;
    }

    @Override
    protected UserLoginInfo doInBackground(String... params) {
        String mobile = params.length > 1 ? params[1] : "";
        String password = params.length > 2 ? params[2] : "";
        return PasswordLogin.login(mobile, password, verifyCode == null ? "" : verifyCode);
    }
}
