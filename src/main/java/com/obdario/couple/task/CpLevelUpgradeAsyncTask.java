package com.obdario.couple.task;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.cp.bean.result.CpLevelUpgradeResult;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads the level upgrade of a couple. Asks the server ("/cp_level_upgrade.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class CpLevelUpgradeAsyncTask extends BaseAsyncTask<Void, Void, CpLevelUpgradeResult> {

    public static final String PATH = "/cp_level_upgrade.php";

    private final String cpId;

    public CpLevelUpgradeAsyncTask(AsyncCallback<CpLevelUpgradeResult> callback, String cpId) {
        super(callback);
        this.cpId = cpId == null ? "" : cpId;
    }

    @Override
    protected CpLevelUpgradeResult doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("cp_id", cpId), CpLevelUpgradeResult.class, false, this::setError);
    }
}
