package com.obdario.couple.task;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.cp.bean.result.CpActionResult;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Accepts a couple invitation (the link's query). Asks the server ("/cp_accept.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class CpAcceptAsyncTask extends BaseAsyncTask<String, Void, CpActionResult> {

    public static final String PATH = "/cp_accept.php";

    /** A request is running (callers set it before starting and refuse repeated taps). */
    public static volatile boolean isRequesting;

    private final String cfg;

    public CpAcceptAsyncTask(AsyncCallback<CpActionResult> callback, String cfg) {
        super(callback);
        this.cfg = cfg == null ? "" : cfg;
    }

    @Override
    protected CpActionResult doInBackground(String... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("cfg", cfg), CpActionResult.class, false, this::setError);
    }

    @Override
    protected void onPostExecute(CpActionResult result) {
        isRequesting = false;
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        isRequesting = false;
        super.onCancelled();
    }
}
