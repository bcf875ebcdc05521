package com.obdario.me.asynctask;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Asks whether the user may edit the "about me" page now (a refusal may carry a dialog). Asks the server ("/about_me_check.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class CheckSetAboutMeAsyncTask extends BaseAsyncTask<String, Void, CheckSetAboutMeAsyncTask.CheckSetAboutMeBean> {

    public static final String PATH = "/about_me_check.php";

    /** The answer: errno and content (a refusal's dialog goes with the error). */
    public static class CheckSetAboutMeBean extends BaseBean {
        private static final long serialVersionUID = 1L;
    }

    public CheckSetAboutMeAsyncTask(AsyncCallback<CheckSetAboutMeBean> callback) {
        super(callback);
    }

    @Override
    protected CheckSetAboutMeBean doInBackground(String... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder(), CheckSetAboutMeBean.class, false, this::setError);
    }
}
