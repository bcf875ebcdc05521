package com.obdario.wxapi;

import com.obdario.constants.EventCode;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.constants.MSConfig;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.helper.eventbus.MessageEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * The entry WeChat starts in the app's package with its answer to a WeChat Pay order (taken as WXEntryActivity takes
 * its answers). The recharge page, which waits for it (pay state 2), gets the answer's code as me_EVENT_CODE_008 (0
 * paid, -2 cancelled, else failed); a payment started elsewhere (the recharge popup) tells the user how it ended.
 */
public class WXPayEntryActivity extends WXEntryActivity {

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
