package com.obdario.me.asynctask;

import com.obdario.common.asynctask.ContextTask;
import com.obdario.me.model.bean.PointListDetailBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads the detail records of a money type (gold coins, points...) from a page (from). Asks the
 * server ("/point_detail.php"); onSuccess gets the answer, onError the refusal or network error.
 */
public class PointDetailTask extends BaseAsyncTask<Void, Void, PointListDetailBean> {

    public static final String PATH = "/point_detail.php";

    private final String moneyType;
    private final int from;

    public PointDetailTask(AsyncCallback<PointListDetailBean> callback, String moneyType, int from) {
        super(callback);
        this.moneyType = moneyType == null ? "" : moneyType;
        this.from = from;
    }

    @Override
    protected PointListDetailBean doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("money_type", moneyType).add("from", from),
                PointListDetailBean.class, false, this::setError);
    }
}
