/*
 * Stand-in for the ZJ ad plugin's AdEventListener: events of a shown ad.
 */
package com.zj.zjsdkplug.internal.listener;

import com.zj.zjsdkplug.internal.model.AdSlotInfo;

import java.util.Map;

public interface AdEventListener {
    void onReward(AdSlotInfo adInfo, Map<String, Object> map);

    void onClose(AdSlotInfo adInfo);

    void onShow(AdSlotInfo adInfo);

    void onError(AdSlotInfo adInfo, int code, String msg);
}
