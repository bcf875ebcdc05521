/*
 * Exchanges a quick-login token for a login result off the main thread, through BaseAsyncTask, and
 * delivers the outcome to the callback passed to the constructor. The token is fixed at
 * construction; the execute arguments are ignored.
 */
package com.obdario.login.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParse;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.login.data.bean.LoginResultBean;

import org.json.JSONException;

public class QuickLoginTask extends BaseAsyncTask<String, Integer, LoginResultBean> {

    private String token;

    public QuickLoginTask(String token, AsyncCallback<LoginResultBean> asyncCallback) {
        super(asyncCallback);
        this.token = token;
    }

    @Override
    protected LoginResultBean runInBackground(String... strings) throws JSONException {
        ApiModels.ApiResponse response = ServerConfig.quickLogin(token);
        String result = null;
        // Data is used only when the response is marked successful and its code is 200. Otherwise
        // the task returns null, as it also does for empty data, so the callback must handle null.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        if (StringUtils2.isNotEmpty(result)) {
            // Parses the response data into a LoginResultBean.
            return new GsonParse().fromJson(result, LoginResultBean.class);
        }
        return null;
    }

}
