/*
 * Stand-in for the WeChat open SDK's WXAPIFactory. The API it makes talks to the WeChat app
 * (package com.tencent.mm) when that is installed; here WeChat is not installed, so registerApp and
 * sendReq answer false and no request (payment, mini program) goes out: a payment stays unpaid.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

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

        private boolean wechatInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean registerApp(String id) {
            this.appId = id;
            return wechatInstalled();
        }

        /** No WeChat app answers here even when one is listed, so nothing is sent. */
        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }
    }
}
