/*
 * Stand-in for the WeChat open SDK's IWXAPI: the link to the WeChat app.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Registers the app id with WeChat; false when WeChat is not installed. */
    boolean registerApp(String appId);

    /** Sends a request to WeChat; false when it could not be sent. */
    boolean sendReq(BaseReq req);

    /** Whether WeChat is on the phone. */
    boolean isWXAppInstalled();

    /** Reads WeChat's answer from the intent that started the app's entry activity; false when it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
