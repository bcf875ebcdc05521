package com.obdario.couple.task;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.cp.bean.result.CpLoveConfessionResult;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Sends a love confession (the link's query). Asks the server ("/cp_love_confession.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class CpLoveConfessionAsyncTask extends BaseAsyncTask<String, Void, CpLoveConfessionResult> {

    public static final String PATH = "/cp_love_confession.php";

    /** A request is running (callers set it before starting and refuse repeated taps). */
    public static volatile boolean isRequesting;

    private final String cfg;

    public CpLoveConfessionAsyncTask(AsyncCallback<CpLoveConfessionResult> callback, String cfg) {
        super(callback);
        this.cfg = cfg == null ? "" : cfg;
    }

    @Override
    protected CpLoveConfessionResult doInBackground(String... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("cfg", cfg), CpLoveConfessionResult.class, false, this::setError);
    }

    @Override
    protected void onPostExecute(CpLoveConfessionResult result) {
        isRequesting = false;
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        isRequesting = false;
        super.onCancelled();
    }
}
