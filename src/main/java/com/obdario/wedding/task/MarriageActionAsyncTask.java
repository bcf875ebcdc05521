package com.obdario.wedding.task;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.marriage.bean.CheckActionBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads the marriage action the user may take (with its dialog). Asks the server ("/marriage_action.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class MarriageActionAsyncTask extends BaseAsyncTask<String, Void, CheckActionBean> {

    public static final String PATH = "/marriage_action.php";

    private final String marriageId;
    private final String type;
    private final String status;
    private final String scene;
    /** The length the user picked in the action's dialog (its day value); null when there was no pick. */
    private String typeDay;

    public MarriageActionAsyncTask(AsyncCallback<CheckActionBean> callback) {
        this(callback, null, null, null, null);
    }

    /** The action of this button (type, with the record's status) on this marriage record, from this scene. */
    public MarriageActionAsyncTask(AsyncCallback<CheckActionBean> callback, String marriageId, String type,
            String status, String scene) {
        super(callback);
        this.marriageId = marriageId;
        this.type = type;
        this.status = status;
        this.scene = scene;
    }

    @Override
    protected CheckActionBean doInBackground(String... params) {
        ApiModels.ParamBuilder builder = new ApiModels.ParamBuilder();
        if (marriageId != null) {
            builder.add("marriage_id", marriageId);
        }
        if (type != null) {
            builder.add("type", type);
        }
        if (status != null) {
            builder.add("status", status);
        }
        if (scene != null) {
            builder.add("scene", scene);
        }
        if (typeDay != null) {
            builder.add("type_day", typeDay);
        }
        return ContextTask.fetch(PATH, builder, CheckActionBean.class, false, this::setError);
    }

    /** The action with the length the user picked in its dialog (type_day). */
    public MarriageActionAsyncTask(AsyncCallback<CheckActionBean> callback, String marriageId, String type,
            String typeDay, String status, String scene) {
        this(callback, marriageId, type, status, scene);
        this.typeDay = typeDay;
    }
}
