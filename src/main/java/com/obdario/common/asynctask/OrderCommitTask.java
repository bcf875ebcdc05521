package com.obdario.common.asynctask;

import com.obdario.common.entity.OrderCommitBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Places a recharge order for a product and way to pay ("wxpay", "alipay"); scene, target user and extra say
 * where it was bought. The answer (what the pay app needs) goes to onSuccess, a refusal to onError.
 */
public class OrderCommitTask extends BaseAsyncTask<String, Void, OrderCommitBean> {

    public static final String PATH = "/order_commit.php";

    private final String productId;
    private final String payMode;
    private final String scene;
    private final String toUserId;
    private final String extra;

    public OrderCommitTask(String productId, String payMode, String scene, String toUserId, String extra,
            AsyncCallback<OrderCommitBean> callback) {
        super(callback);
        this.productId = productId == null ? "" : productId;
        this.payMode = payMode == null ? "" : payMode;
        this.scene = scene == null ? "" : scene;
        this.toUserId = toUserId == null ? "" : toUserId;
        this.extra = extra == null ? "" : extra;
    }

    @Override
    protected OrderCommitBean doInBackground(String... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("productid", productId).add("paymode", payMode)
                .add("scene", scene).add("touserid", toUserId).add("extra", extra), OrderCommitBean.class, false,
                this::setError);
    }
}
