package com.obdario.me.asynctask;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.me.model.bean.MarriageVerifyBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Checks a marriage verification action. Asks the server ("/marriage_verify.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class MarriageVerifyAsyncTask extends BaseAsyncTask<Void, Void, MarriageVerifyBean> {

    public static final String PATH = "/marriage_verify.php";

    private final String action;

    public MarriageVerifyAsyncTask(AsyncCallback<MarriageVerifyBean> callback, String action) {
        super(callback);
        this.action = action == null ? "" : action;
    }

    @Override
    protected MarriageVerifyBean doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("action", action), MarriageVerifyBean.class, false, this::setError);
    }
}
