package com.rensavio.android.sdk.helper;

import android.content.Context;

import com.rensavio.android.sdk.utils.NetworkUtil;

/** Whether the device has a connected network. */
public final class NetworkHelper {

    private NetworkHelper() {
    }

    public static boolean isConnected(Context context) {
        return NetworkUtil.isConnected(context);
    }
}
