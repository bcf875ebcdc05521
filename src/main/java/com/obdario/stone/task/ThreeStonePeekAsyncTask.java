package com.obdario.stone.task;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Peeks at a three-stone question of a user. Asks the server ("/three_stone_peek.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class ThreeStonePeekAsyncTask extends BaseAsyncTask<Void, Void, CommonTagBean> {

    public static final String PATH = "/three_stone_peek.php";

    private final String toUserid;
    private final String scene;
    private final String stoneId;

    public ThreeStonePeekAsyncTask(AsyncCallback<CommonTagBean> callback, String toUserid, String scene, String stoneId) {
        super(callback);
        this.toUserid = toUserid == null ? "" : toUserid;
        this.scene = scene == null ? "" : scene;
        this.stoneId = stoneId == null ? "" : stoneId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("to_userid", toUserid).add("scene", scene).add("stone_id", stoneId), CommonTagBean.class, false, this::setError);
    }
}
