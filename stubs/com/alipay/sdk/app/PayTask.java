/*
 * Stand-in for the Alipay SDK's PayTask. No Alipay app or cashier page can be had here, so pay() answers
 * at once as Alipay does when the user leaves without paying: resultStatus 6001 (the order stays unpaid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Alipay's result status for a payment the user did not complete. */
    public static final String RESULT_CANCELLED = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param orderInfo the signed order string from the server
     * @param showLoading whether Alipay shows its own loading view
     * @return the result in Alipay's format: resultStatus={...};memo={...};result={...}
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + RESULT_CANCELLED + "};memo={\u7528\u6237\u4e2d\u9014\u53d6\u6d88};result={}";
    }
}
