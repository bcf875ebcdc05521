package com.obdario.couple.task;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.cp.bean.result.CpDailyConfigResult;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads the daily setting of a couple. Asks the server ("/cp_daily_config.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class CpDailyConfigAsyncTask extends BaseAsyncTask<Void, Void, CpDailyConfigResult> {

    public static final String PATH = "/cp_daily_config.php";

    private final String cpId;

    public CpDailyConfigAsyncTask(AsyncCallback<CpDailyConfigResult> callback, String cpId) {
        super(callback);
        this.cpId = cpId == null ? "" : cpId;
    }

    @Override
    protected CpDailyConfigResult doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("cp_id", cpId), CpDailyConfigResult.class, false, this::setError);
    }
}
