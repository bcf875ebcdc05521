package com.obdario.common.asynctask;

import com.obdario.daily.data.SignSuccessResultBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/** Signs the user in for today (daily check-in); the reward goes to onSuccess, a refusal to onError. */
public class SignInTask extends BaseAsyncTask<String, Void, SignSuccessResultBean> {

    public static final String PATH = "/sign_in.php";

    public SignInTask(AsyncCallback<SignSuccessResultBean> callback) {
        super(callback);
    }

    public void start(String[] params) {
        executeTask(params);
    }

    @Override
    protected SignSuccessResultBean doInBackground(String... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder(), SignSuccessResultBean.class, false, this::setError);
    }
}
