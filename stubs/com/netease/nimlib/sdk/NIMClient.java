/*
 * Stand-in for NetEase IM's NIMClient. The IM server can't be reached here: config keeps the options and
 * the auto-login account, and no connection is made.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    private static Context appContext;
    private static LoginInfo autoLoginInfo;
    private static SDKOptions options;

    /**
     * @param loginInfo the account to log in automatically, or null for none
     * @param sdkOptions the SDK settings, or null for defaults
     */
    public static void config(Context context, LoginInfo loginInfo, SDKOptions sdkOptions) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        autoLoginInfo = loginInfo;
        options = sdkOptions != null ? sdkOptions : new SDKOptions();
    }
}
