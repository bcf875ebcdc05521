package com.obdario.me.asynctask;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Reports a push notice the user saw (its content) to the server ("/push_notice.php"); the
 * callback, when given, gets the answer or the error.
 */
public class PushNoticeAsyncTask extends BaseAsyncTask<Void, Void, BaseBean> {

    public static final String PATH = "/push_notice.php";

    private final String content;

    public PushNoticeAsyncTask(AsyncCallback<BaseBean> callback, String content) {
        super(callback);
        this.content = content == null ? "" : content;
    }

    @Override
    protected BaseBean doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("content", content), BaseBean.class, false, this::setError);
    }
}
