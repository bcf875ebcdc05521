package com.obdario.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdario.constants.EventCode;
import com.obdario.user.model.ThirdPartyAppConfig;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.constants.MSConfig;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The entry WeChat starts in the app's package with its answer to a WeChat Pay order. The recharge page, which waits
 * for it (pay state 2), gets the answer's code as me_EVENT_CODE_008 (0 paid, -2 cancelled, else failed); a payment
 * started elsewhere (the recharge popup) tells the user how it ended.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ThirdPartyAppConfig.wechatAppId);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof PayResp)) {
            return;
        }
        if (MSConfig.getInstance().getPayState() == 2) {
            EventBusManager.getInstance().sendEvent(new MessageEvent<Object>(EventCode.EVENT_CODE_008, resp.errCode));
        } else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastUtil.show(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败");
        }
    }
}
