package com.obdario.view.asynctask;

import com.google.gson.Gson;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Sets a new password for a forgotten one. execute params: [unused, mobile, SMS code, new
 * password]. errno 0 means the password was changed.
 */
public class LostPwdAsyncTask extends ContextTask<String, Integer, LostPwdAsyncTask.LostPwdBean> {

    public LostPwdAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected LostPwdBean doInBackground(String... params) {
        String mobile = params.length > 1 ? params[1] : "";
        String code = params.length > 2 ? params[2] : "";
        String password = params.length > 3 ? params[3] : "";
        ApiResponse response = ServerConfig.resetPassword(mobile, code, password);
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, LostPwdBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Answer of the password change: errno and content only. */
    public static class LostPwdBean extends BaseBean {
    }
}
