package com.obdario.couple.task;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.cp.bean.TagToastBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Asks where the couple entrance leads (the link's query). Asks the server ("/cp_entrance.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class CpEntranceAsyncTask extends BaseAsyncTask<Void, Void, TagToastBean> {

    public static final String PATH = "/cp_entrance.php";

    /** A request is running (callers set it before starting and refuse repeated taps). */
    public static volatile boolean isRequesting;

    private final String cfg;

    public CpEntranceAsyncTask(AsyncCallback<TagToastBean> callback, String cfg) {
        super(callback);
        this.cfg = cfg == null ? "" : cfg;
    }

    @Override
    protected TagToastBean doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("cfg", cfg), TagToastBean.class, false, this::setError);
    }

    @Override
    protected void onPostExecute(TagToastBean result) {
        isRequesting = false;
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        isRequesting = false;
        super.onCancelled();
    }
}
