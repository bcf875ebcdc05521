package com.obdario.view.asynctask;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Changes the user's number to the one of id. Asks the server ("/change_number.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class ChangeNumberAsyncTask extends BaseAsyncTask<Void, Void, BaseBean> {

    public static final String PATH = "/change_number.php";

    private final String id;

    public ChangeNumberAsyncTask(AsyncCallback<BaseBean> callback, String id) {
        super(callback);
        this.id = id == null ? "" : id;
    }

    @Override
    protected BaseBean doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("id", id), BaseBean.class, false, this::setError);
    }
}
