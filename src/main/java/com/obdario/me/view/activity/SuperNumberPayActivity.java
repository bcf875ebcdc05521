package com.obdario.me.view.activity;

import android.os.Bundle;

import com.obdario.core.parser.BlogCacheLoader;
import com.obdario.me.model.result.SuperNumberPayResult;
import com.obdario.network.api.ApiModels;
import com.obdario.network.api.ServerConfig;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.utils.toast.ToastUtil;

/**
 * The payment of a special number, opened from "obdario://super_num_pay?id=..&give_userid=..&scene=.."
 * (KEY_DATA: the link's query; KEY_TAG_SUPER_NUMBER_GIVE_USERID: the user it is given to). Its
 * confirm dialogs call submitPay with the chosen pay option, and onConfirmed once a second
 * confirmation (needConfirm) is given.
 */
public class SuperNumberPayActivity extends BaseActivity {

    public static final String KEY_DATA = "KEY_DATA";
    public static final String KEY_GIVE_USERID = "KEY_TAG_SUPER_NUMBER_GIVE_USERID";

    /** Whether the payment still needs the user's second confirmation. */
    public boolean needConfirm = true;

    private String query = "";
    private String giveUserId = "";
    private SuperNumberPayResult.PayList pendingPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String q = getIntent().getStringExtra(KEY_DATA);
        String g = getIntent().getStringExtra(KEY_GIVE_USERID);
        query = q == null ? "" : q;
        giveUserId = g == null ? "" : g;
    }

    /** The value of key in the link's query ("" when absent). */
    private String param(String key) {
        for (String part : query.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).equals(key)) {
                return android.net.Uri.decode(part.substring(eq + 1));
            }
        }
        return "";
    }

    /** Pays for the number with the chosen option (once confirmed). */
    public static void submitPay(SuperNumberPayActivity activity, SuperNumberPayResult.PayList payList) {
        if (activity == null || payList == null) {
            return;
        }
        activity.pendingPay = payList;
        if (activity.needConfirm) {
            activity.pay(payList);
        }
    }

    /** The user confirmed a second time: pays with the option chosen last. */
    public void onConfirmed() {
        if (pendingPay != null) {
            pay(pendingPay);
        }
    }

    private void pay(final SuperNumberPayResult.PayList payList) {
        final ApiModels.ParamBuilder params = new ApiModels.ParamBuilder()
                .add("id", param("id")).add("scene", param("scene")).add("give_userid", giveUserId)
                .add("pay_type", payList.getType()).add("price", payList.getPrice());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiModels.ApiResponse r = ServerConfig.post("/super_num_pay.php", params);
                final String msg = r.isOk() ? BlogCacheLoader.parseContent(r.data) : "网络异常，请检查网络";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!msg.isEmpty()) {
                            ToastUtil.show(msg);
                        }
                    }
                });
            }
        }, "super-num-pay").start();
    }
}
