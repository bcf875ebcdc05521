/*
 * Stand-in for the WeChat open SDK's BaseResp: WeChat's answer to a request, handed to the app's
 * entry activity (IWXAPI.handleIntent -> IWXAPIEventHandler.onResp).
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public abstract int getType();
}
