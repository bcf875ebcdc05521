package com.obdario.live.asynctask;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.live.entity.CheckLiveStatusBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads the state of a live room. Asks the server ("/live_status.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class CheckLiveStatusAsyncTask extends BaseAsyncTask<String, Void, CheckLiveStatusBean> {

    public static final String PATH = "/live_status.php";

    private final String roomId;

    public CheckLiveStatusAsyncTask(AsyncCallback<CheckLiveStatusBean> callback, String roomId) {
        super(callback);
        this.roomId = roomId == null ? "" : roomId;
    }

    @Override
    protected CheckLiveStatusBean doInBackground(String... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("room_id", roomId), CheckLiveStatusBean.class, false, this::setError);
    }
}
