/*
 * Stand-in for the ZJ ad plugin's AdStats: ad event tracking. Nothing is reported anywhere; the events
 * are logged under the tag "AdStats".
 */
package com.zj.zjsdkplug.internal.stats;

import android.util.Log;

import com.zj.zjsdkplug.internal.model.AdSlotInfo;

public class AdStats {
    private static final String TAG = "AdStats";

    /** @param event 2 = shown, 3 = rewarded */
    public static void track(AdSlotInfo adInfo, int event) {
        Log.d(TAG, "event " + event + " slot " + (adInfo == null ? null : adInfo.resourceId));
    }

    public static void trackError(AdSlotInfo adInfo, int event, int code, String msg) {
        Log.d(TAG, "error " + event + " slot " + (adInfo == null ? null : adInfo.resourceId) + " " + code + " " + msg);
    }
}
