/*
 * Posts comefrom through ContextTask.fetch and parses the answer into SignInfoResultBean, handing
 * this task's setError to fetch for errors. start passes its array on to executeTask, but
 * doInBackground does not read those values.
 */
package com.obdario.common.asynctask;

import com.obdario.daily.data.SignInfoResultBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/** Loads the daily check-in state (days, rewards, whether signed today) for the place comefrom. */
public class SignInfoTask extends BaseAsyncTask<String, Void, SignInfoResultBean> {

    public static final String PATH = "/sign_info.php";

    private final String comefrom;

    public SignInfoTask(AsyncCallback<SignInfoResultBean> callback) {
        // With no place given, the request is sent for "my".
        this("my", callback);
    }

    public SignInfoTask(String comefrom, AsyncCallback<SignInfoResultBean> callback) {
        super(callback);
        // A null place becomes an empty string, so comefrom is always added with a string value.
        this.comefrom = comefrom == null ? "" : comefrom;
    }

    public void start(String[] params) {
        executeTask(params);
    }

    @Override
    protected SignInfoResultBean doInBackground(String... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("comefrom", comefrom),
                SignInfoResultBean.class, false, this::setError);
    }
}
