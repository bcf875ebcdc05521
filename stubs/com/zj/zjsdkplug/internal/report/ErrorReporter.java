/*
 * Stand-in for the ZJ ad plugin's ErrorReporter: turns an exception while showing an ad into the ad's
 * onError event (code and the exception's class name).
 */
package com.zj.zjsdkplug.internal.report;

import com.zj.zjsdkplug.internal.listener.AdEventListener;
import com.zj.zjsdkplug.internal.model.AdSlotInfo;

public class ErrorReporter {
    public static void report(Throwable error, String prefix, AdEventListener listener, AdSlotInfo adInfo, int code) {
        if (listener != null) {
            listener.onError(adInfo, code, prefix + (error == null ? "" : error.getClass().getSimpleName()));
        }
    }
}
