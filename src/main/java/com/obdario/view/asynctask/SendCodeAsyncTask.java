package com.obdario.view.asynctask;

import com.google.gson.Gson;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels.ApiResponse;
import com.obdario.network.api.ServerConfig;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.view.model.bean.VerifycodeBean;

/**
 * Has the server send an SMS (or voice call) code. execute params: [unused, mobile, purpose,
 * way]: purpose "1" sign-up, "2" forgotten password, "4" device check; way "1" SMS, "2" voice.
 */
public class SendCodeAsyncTask extends ContextTask<String, Integer, VerifycodeBean> {

    public SendCodeAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected VerifycodeBean doInBackground(String... params) {
        String mobile = params.length > 1 ? params[1] : "";
        String type = params.length > 2 ? params[2] : "1";
        String way = params.length > 3 ? params[3] : "1";
        ApiResponse response = ServerConfig.sendVerifyCode(mobile, type, way);
        if (response == null || !response.success || response.code != 200 || response.data == null
                || response.data.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(response.data, VerifycodeBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
