package com.obdario.couple.task;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.cp.bean.CpUserListResult;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads the users the signed-in user may invite as a couple. Asks the server ("/cp_user_list.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class CpUserListAsyncTask extends BaseAsyncTask<Void, Void, CpUserListResult> {

    public static final String PATH = "/cp_user_list.php";

    /** A request is running (callers set it before starting and refuse repeated taps). */
    public static volatile boolean isRequesting;

    public CpUserListAsyncTask(AsyncCallback<CpUserListResult> callback) {
        super(callback);
    }

    @Override
    protected CpUserListResult doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder(), CpUserListResult.class, false, this::setError);
    }

    @Override
    protected void onPostExecute(CpUserListResult result) {
        isRequesting = false;
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        isRequesting = false;
        super.onCancelled();
    }
}
