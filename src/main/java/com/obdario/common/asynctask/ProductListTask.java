/*
 * Sends the recharge page's payment style as payment_style through ContextTask.fetch and returns
 * the parsed ProductListBean. It passes this task's setError, so any error that fetch reports is
 * set on the task.
 */
package com.obdario.common.asynctask;

import com.obdario.common.entity.ProductListBean;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/** Loads the recharge products (for the payment style of the recharge page); they go to onSuccess. */
public class ProductListTask extends BaseAsyncTask<String, Void, ProductListBean> {

    public static final String PATH = "/product_list.php";

    private final String paymentStyle;

    public ProductListTask(String paymentStyle, AsyncCallback<ProductListBean> callback) {
        super(callback);
        // A null style becomes an empty string, so payment_style is always added with a string
        // value.
        this.paymentStyle = paymentStyle == null ? "" : paymentStyle;
    }

    @Override
    protected ProductListBean doInBackground(String... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("payment_style", paymentStyle), ProductListBean.class, false, this::setError);
    }
}
