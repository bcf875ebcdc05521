package com.obdario.wedding.task;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.marriage.bean.MarriageCheckBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Checks whether the user may submit a marriage record. Asks the server ("/marriage_check.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class MarriageCheckAsyncTask extends BaseAsyncTask<String, Void, MarriageCheckBean> {

    public static final String PATH = "/marriage_check.php";

    private final String marriageId;
    private final String scene;

    public MarriageCheckAsyncTask(AsyncCallback<MarriageCheckBean> callback) {
        this(callback, null, null);
    }

    /** Checks for this marriage record (empty: a new one), opened from this scene. */
    public MarriageCheckAsyncTask(AsyncCallback<MarriageCheckBean> callback, String marriageId, String scene) {
        super(callback);
        this.marriageId = marriageId;
        this.scene = scene;
    }

    @Override
    protected MarriageCheckBean doInBackground(String... params) {
        ApiModels.ParamBuilder builder = new ApiModels.ParamBuilder();
        if (marriageId != null) {
            builder.add("marriage_id", marriageId);
        }
        if (scene != null) {
            builder.add("scene", scene);
        }
        return ContextTask.fetch(PATH, builder, MarriageCheckBean.class, false, this::setError);
    }
}
