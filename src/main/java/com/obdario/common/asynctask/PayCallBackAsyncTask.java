package com.obdario.common.asynctask;

import com.obdario.common.entity.PayCallBackBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/** Asks what to show after a product was paid (success page texts, lines, popup); it goes to onSuccess. */
public class PayCallBackAsyncTask extends BaseAsyncTask<String, Void, PayCallBackBean> {

    public static final String PATH = "/pay_callback.php";

    private final String productId;

    public PayCallBackAsyncTask(String productId, AsyncCallback<PayCallBackBean> callback) {
        super(callback);
        this.productId = productId == null ? "" : productId;
    }

    @Override
    protected PayCallBackBean doInBackground(String... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("productid", productId), PayCallBackBean.class, false, this::setError);
    }
}
