/*
 * Stand-in for the WeChat open SDK's WXAPIFactory. The API it makes talks to the WeChat app. WeChat
 * counts as installed and signed in while the Java property social.account names the account on the
 * phone (as a tester sets the phone up). A login request (SendAuth.Req) is then authorized as WeChat
 * does it: WeChat starts the app's entry activity <package>.wxapi.WXEntryActivity with its answer, whose
 * code is the account; handleIntent reads that answer. A payment (PayReq) is answered unpaid, as WeChat does when
 * the user leaves its cashier: the app's pay entry <package>.wxapi.WXPayEntryActivity gets ERR_USER_CANCEL. Other
 * requests (mini program) are not sent.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
    private static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";
    private static final String EXTRA_ERR = "_wxapi_baseresp_errcode";
    private static final String EXTRA_PREPAY = "_wxapi_payresp_prepayid";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WechatApi(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId);
    }

    private static final class WechatApi implements IWXAPI {
        private final Context context;
        private String appId;

        WechatApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        /** The account the phone's WeChat is signed in as (social.account), "" when WeChat isn't there. */
        private String account() {
            return System.getProperty("social.account", "");
        }

        @Override
        public boolean isWXAppInstalled() {
            return !account().isEmpty();
        }

        @Override
        public boolean registerApp(String id) {
            this.appId = id;
            return isWXAppInstalled();
        }

        /** A login is authorized (the app's entry activity gets the account); a payment is answered unpaid. */
        @Override
        public boolean sendReq(BaseReq req) {
            if (req instanceof PayReq && isWXAppInstalled()) {
                context.startActivity(new Intent()
                        .setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity"))
                        .putExtra(EXTRA_TYPE, PayReq.TYPE)
                        .putExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_USER_CANCEL)
                        .putExtra(EXTRA_PREPAY, ((PayReq) req).prepayId)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }
            if (!(req instanceof SendAuth.Req) || !isWXAppInstalled()) {
                return false;
            }
            Intent answer = new Intent()
                    .setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"))
                    .putExtra(EXTRA_TYPE, SendAuth.TYPE)
                    .putExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_OK)
                    .putExtra(EXTRA_CODE, account())
                    .putExtra(EXTRA_STATE, ((SendAuth.Req) req).state)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent != null && intent.getIntExtra(EXTRA_TYPE, 0) == PayReq.TYPE) {
                PayResp pay = new PayResp();
                pay.errCode = intent.getIntExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_USER_CANCEL);
                pay.prepayId = intent.getStringExtra(EXTRA_PREPAY);
                handler.onResp(pay);
                return true;
            }
            if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != SendAuth.TYPE) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.code = intent.getStringExtra(EXTRA_CODE);
            resp.state = intent.getStringExtra(EXTRA_STATE);
            handler.onResp(resp);
            return true;
        }
    }
}
