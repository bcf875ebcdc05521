/*
 * Stand-in for the ZJ ad SDK's ZjH5Ad: opens an H5 ad page for a user. The ad network can't be reached
 * here, so it reports onZjAdError (CODE_NOT_AVAILABLE) on the main thread and shows nothing.
 */
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zj.zjsdk.ZjUser;

public class ZjH5Ad {
    public ZjH5Ad(Activity activity, String url, ZjUser user, final ZjH5AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onZjAdError(new ZjAdError(ZjAdError.CODE_NOT_AVAILABLE, "ads are not available")));
        }
    }
}
