package com.obdario.view.asynctask;

import com.google.gson.Gson;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Checks an SMS code against the one the server sent. execute params: [unused, mobile, purpose,
 * code] (purpose as SendCodeAsyncTask's). errno 0 means the code matches.
 */
public class VerifyCodeComparisonAsyncTask extends ContextTask<String, Integer,
        VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean> {

    public VerifyCodeComparisonAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected VerifyCodeComparisonBean doInBackground(String... params) {
        String mobile = params.length > 1 ? params[1] : "";
        String type = params.length > 2 ? params[2] : "";
        String code = params.length > 3 ? params[3] : "";
        ApiResponse response = ServerConfig.checkVerifyCode(mobile, type, code);
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, VerifyCodeComparisonBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Answer of the code check: errno and content only. */
    public static class VerifyCodeComparisonBean extends BaseBean {
    }
}
