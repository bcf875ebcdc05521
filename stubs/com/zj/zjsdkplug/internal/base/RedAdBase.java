/*
 * Stand-in for the ZJ ad plugin's RedAdBase: common state of a reward ad (slot, ad type, user) and the
 * helpers its subclasses use to post events to their handler.
 */
package com.zj.zjsdkplug.internal.base;

import android.os.Handler;
import android.util.Log;

import com.zj.zjsdkplug.internal.listener.AdEventListener;
import com.zj.zjsdkplug.internal.model.AdSlotInfo;

public abstract class RedAdBase {
    private static final String TAG = "RedAdBase";

    protected final String slotId;
    protected final int adType;
    protected final String userId;
    protected Handler handler;
    protected AdEventListener eventListener;

    public RedAdBase(String slotId, int adType, String userId) {
        this.slotId = slotId;
        this.adType = adType;
        this.userId = userId;
    }

    public void handleShow(AdSlotInfo adInfo) {
        Log.d(TAG, "show " + slotId);
    }

    public void handleReward(AdSlotInfo adInfo, float amount, int change, boolean verified) {
        Log.d(TAG, "reward " + slotId + " " + amount + " " + change + " " + verified);
    }

    public void handleError(AdSlotInfo adInfo, int code, String msg) {
        Log.d(TAG, "error " + slotId + " " + code + " " + msg);
    }

    public void sendMessage(Handler target, int what) {
        sendMessage(target, what, null);
    }

    public void sendMessage(Handler target, int what, Object obj) {
        if (target != null) {
            target.sendMessage(target.obtainMessage(what, obj));
        }
    }
}
