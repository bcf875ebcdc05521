package com.obdario.couple.task;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.cp.bean.result.CpActionResult;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Cancels a couple invitation. Asks the server ("/cp_cancel_invite.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class CpCancelInviteAsyncTask extends BaseAsyncTask<Void, Void, CpActionResult> {

    public static final String PATH = "/cp_cancel_invite.php";

    private final String inviteId;

    public CpCancelInviteAsyncTask(AsyncCallback<CpActionResult> callback, String inviteId) {
        super(callback);
        this.inviteId = inviteId == null ? "" : inviteId;
    }

    @Override
    protected CpActionResult doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("invite_id", inviteId), CpActionResult.class, false, this::setError);
    }
}
