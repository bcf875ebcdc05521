package com.obdario.wedding.task;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.marriage.bean.MarriageInitBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads what the marriage proposal pages start from. Asks the server ("/marriage_init.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class MarriageInitAsyncTask extends BaseAsyncTask<String, Void, MarriageInitBean> {

    public static final String PATH = "/marriage_init.php";

    private final String scene;
    private final String marriageId;
    private final String wait;

    public MarriageInitAsyncTask(AsyncCallback<MarriageInitBean> callback, String scene, String marriageId, String wait) {
        super(callback);
        this.scene = scene == null ? "" : scene;
        this.marriageId = marriageId == null ? "" : marriageId;
        this.wait = wait == null ? "" : wait;
    }

    @Override
    protected MarriageInitBean doInBackground(String... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("scene", scene).add("marriage_id", marriageId).add("wait", wait), MarriageInitBean.class, false, this::setError);
    }
}
