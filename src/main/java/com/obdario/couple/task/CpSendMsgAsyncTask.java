package com.obdario.couple.task;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.cp.bean.CpRemindResult;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Sends a couple message (the link's query). Asks the server ("/cp_send_msg.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class CpSendMsgAsyncTask extends BaseAsyncTask<Void, Void, CpRemindResult> {

    public static final String PATH = "/cp_send_msg.php";

    private final String cfg;

    public CpSendMsgAsyncTask(AsyncCallback<CpRemindResult> callback, String cfg) {
        super(callback);
        this.cfg = cfg == null ? "" : cfg;
    }

    @Override
    protected CpRemindResult doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("cfg", cfg), CpRemindResult.class, false, this::setError);
    }
}
