package com.obdario.me.asynctask;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.me.model.bean.PointListBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads the point records of a kind. Asks the server ("/point_list.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class PointListTask extends BaseAsyncTask<Void, Void, PointListBean> {

    public static final String PATH = "/point_list.php";

    private final String keyId;

    public PointListTask(AsyncCallback<PointListBean> callback, String keyId) {
        super(callback);
        this.keyId = keyId == null ? "" : keyId;
    }

    @Override
    protected PointListBean doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("key_id", keyId), PointListBean.class, false, this::setError);
    }
}
