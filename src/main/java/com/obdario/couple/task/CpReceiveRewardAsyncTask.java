package com.obdario.couple.task;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Receives a couple reward (the link's query). Asks the server ("/cp_receive_reward.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class CpReceiveRewardAsyncTask extends BaseAsyncTask<Void, Void, BaseBean> {

    public static final String PATH = "/cp_receive_reward.php";

    private final String cfg;

    public CpReceiveRewardAsyncTask(AsyncCallback<BaseBean> callback, String cfg) {
        super(callback);
        this.cfg = cfg == null ? "" : cfg;
    }

    @Override
    protected BaseBean doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("cfg", cfg), BaseBean.class, false, this::setError);
    }
}
