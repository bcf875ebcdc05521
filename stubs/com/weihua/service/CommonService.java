/*
 * Stand-in for the Weihua SDK's background call service state. startServiceState is "1" once the SDK's
 * call service has been started (WeihuaInterface.init with an app id), "0" otherwise.
 */
package com.weihua.service;

public class CommonService {
    public static volatile String startServiceState = "0";
}
