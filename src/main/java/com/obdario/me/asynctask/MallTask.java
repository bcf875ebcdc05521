package com.obdario.me.asynctask;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.me.model.bean.MallBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads the mall of a type. Asks the server ("/mall.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class MallTask extends BaseAsyncTask<String, Void, MallBean> {

    public static final String PATH = "/mall.php";

    private final String type;

    public MallTask(AsyncCallback<MallBean> callback, String type) {
        super(callback);
        this.type = type == null ? "" : type;
    }

    @Override
    protected MallBean doInBackground(String... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("type", type), MallBean.class, false, this::setError);
    }
}
