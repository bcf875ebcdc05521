/*
 * Stand-in for the Weibo SDK's SsoHandler: Weibo's authorization through the Weibo app. The app's account
 * (Java property social.account) is authorized: its token is the account; without the app the answer is cancel.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    /** Answers listener on the main thread, as the Weibo app returns. */
    public void authorize(final WbAuthListener listener) {
        final String account = System.getProperty("social.account", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account.isEmpty()) {
                    listener.cancel();
                } else {
                    listener.onSuccess(new Oauth2AccessToken(account));
                }
            }
        });
    }
}
