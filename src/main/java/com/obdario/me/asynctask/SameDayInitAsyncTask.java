package com.obdario.me.asynctask;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.me.model.bean.SameDayInitBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads the same-day matching page. Asks the server ("/same_day_init.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class SameDayInitAsyncTask extends BaseAsyncTask<Void, Void, SameDayInitBean> {

    public static final String PATH = "/same_day_init.php";

    /** A same-day match is running (the link then does not start another). */
    public static volatile boolean isMatching;

    private final String scene;

    public SameDayInitAsyncTask(AsyncCallback<SameDayInitBean> callback, String scene) {
        super(callback);
        this.scene = scene == null ? "" : scene;
    }

    @Override
    protected SameDayInitBean doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("scene", scene), SameDayInitBean.class, false, this::setError);
    }
}
