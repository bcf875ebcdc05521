package com.obdario.couple.task;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.cp.bean.result.CpLevelDescResult;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads the level description of a couple. Asks the server ("/cp_level_desc.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class CpLevelDescAsyncTask extends BaseAsyncTask<Void, Void, CpLevelDescResult> {

    public static final String PATH = "/cp_level_desc.php";

    private final String cpId;

    public CpLevelDescAsyncTask(AsyncCallback<CpLevelDescResult> callback, String cpId) {
        super(callback);
        this.cpId = cpId == null ? "" : cpId;
    }

    @Override
    protected CpLevelDescResult doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("cp_id", cpId), CpLevelDescResult.class, false, this::setError);
    }
}
