/*
 * Stand-in for the Weibo SDK's WbSdk: whether the Weibo app is on the phone. It counts as installed and signed in
 * while the Java property social.account names the account on the phone (as a tester sets the phone up).
 */
package com.sina.weibo.sdk;

import android.content.Context;

public class WbSdk {

    public static boolean isWbInstall(Context context) {
        return !System.getProperty("social.account", "").isEmpty();
    }
}
