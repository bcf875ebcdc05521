package com.obdario.me.asynctask;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.me.model.bean.MallListBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads the goods of the mall (from where, of a type). Asks the server ("/mall_list.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class MallListTask extends BaseAsyncTask<String, Void, MallListBean> {

    public static final String PATH = "/mall_list.php";

    private final String from;
    private final String type;
    private final String fromNew;

    public MallListTask(AsyncCallback<MallListBean> callback, String from, String type, String fromNew) {
        super(callback);
        this.from = from == null ? "" : from;
        this.type = type == null ? "" : type;
        this.fromNew = fromNew == null ? "" : fromNew;
    }

    @Override
    protected MallListBean doInBackground(String... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("from", from).add("type", type).add("from_new", fromNew), MallListBean.class, false, this::setError);
    }
}
