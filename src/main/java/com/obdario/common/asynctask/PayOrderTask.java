package com.obdario.common.asynctask;

import com.obdario.common.model.bean.OrderBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/** Places an order from the recharge dialog. Params: [productId, payMode ("alipay", "wxpay")]; the OrderBean (what the pay app needs) goes to onSuccess, a refusal to onError. */
public class PayOrderTask extends BaseAsyncTask<String, Void, OrderBean> {

    public static final String PATH = "/order_commit.php";

    @SuppressWarnings("unchecked")
    public PayOrderTask(AsyncCallback<? super OrderBean> callback) {
        super((AsyncCallback<OrderBean>) (AsyncCallback<?>) callback);

    }

    @Override
    protected OrderBean doInBackground(String... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("productid", p(params, 0)).add("paymode", p(params, 1)), OrderBean.class, false, this::setError);
    }

    private static String p(String[] params, int i) {
        return params != null && params.length > i && params[i] != null ? params[i] : "";
    }
}
