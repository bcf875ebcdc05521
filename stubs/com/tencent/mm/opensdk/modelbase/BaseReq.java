/*
 * Stand-in for the WeChat open SDK's BaseReq: a request sent to the WeChat app through IWXAPI.sendReq.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    /** Request type, one per request kind. */
    public abstract int getType();
}
