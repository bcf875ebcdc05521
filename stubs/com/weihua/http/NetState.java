/*
 * Stand-in for the Weihua SDK's com.weihua.http.NetState: whether the device has a connected network.
 */
package com.weihua.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weihua.tools.ContextHolder;

public class NetState {
    public static boolean checkNetConnection() {
        Context context = ContextHolder.get();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
