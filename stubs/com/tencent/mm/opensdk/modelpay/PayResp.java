/*
 * Stand-in for the WeChat open SDK's PayResp: WeChat's answer to a WeChat Pay order (PayReq), handed to the app's
 * pay entry activity (IWXAPI.handleIntent -> IWXAPIEventHandler.onResp).
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;

    @Override
    public int getType() {
        return PayReq.TYPE;
    }
}
