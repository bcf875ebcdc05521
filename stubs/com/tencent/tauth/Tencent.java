/*
 * Stand-in for the QQ open SDK's Tencent class: hands the result of QQ's login / share activities
 * (request codes 11101, 10103, 10104) to an IUiListener; such a result without QQ's answer comes back cancelled,
 * one that carries it ("key_response" JSON or "key_error_code") is read as QQ writes it. QQ counts as installed
 * and signed in while the Java property social.account names the account on the phone (as a tester sets the
 * phone up); login then authorizes that account: access_token and openid are the account.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    private static boolean permissionGranted;
    private static String deviceModel;

    /** The user agreed to the privacy terms, so the SDK may read device information. */
    public static void setIsPermissionGranted(boolean granted, String model) {
        permissionGranted = granted;
        deviceModel = model;
    }

    /** @return true when the result was one of QQ's and went to the listener */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            listener.onCancel();
            return true;
        }
        int errorCode = data.getIntExtra("key_error_code", 0);
        if (errorCode != 0) {
            listener.onError(new UiError(errorCode, data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
            return true;
        }
        String response = data.getStringExtra("key_response");
        if (response == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "json error", response));
        }
        return true;
    }

    /** The account the phone's QQ is signed in as (social.account), "" when QQ isn't there. */
    private static String account() {
        return System.getProperty("social.account", "");
    }

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static boolean isQQInstalled(Context context) {
        return !account().isEmpty();
    }

    /** QQ's authorization of its account, answered to listener on the main thread (cancelled without QQ). */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final String account = account();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account.isEmpty()) {
                    listener.onCancel();
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("access_token", account).put("openid", account));
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, "json error", account));
                }
            }
        });
        return 0;
    }
}
